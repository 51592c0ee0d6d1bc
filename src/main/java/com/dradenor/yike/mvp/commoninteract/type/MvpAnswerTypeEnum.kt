/*
 * Pairs each AnswerTypeEnum with an integer type that several states share, and looks up constants
 * by their wrapped AnswerTypeEnum.
 */
package com.dradenor.yike.mvp.commoninteract.type

enum class MvpAnswerTypeEnum(answerType: AnswerTypeEnum, var type: Int) {
    AnswerRight(AnswerTypeEnum.AnswerRight, 3), NotPartake(AnswerTypeEnum.NotPartake, 1),
    NotAnswer(AnswerTypeEnum.NotAnswer, 1), Partake(AnswerTypeEnum.Partake, 3),
    AnswerWrong(AnswerTypeEnum.AnswerWrong, 2);

    var answerType: AnswerTypeEnum = answerType

    fun getName(): String = name

    companion object {
        /**
         * The type values repeat, so lookup uses answerType rather than type.
         */
        fun getByAnswerTypeEnum(typeEnum: AnswerTypeEnum): MvpAnswerTypeEnum {
            for (answer: MvpAnswerTypeEnum in values()) {
                if (answer.answerType == typeEnum) return answer
            }
            // Each AnswerTypeEnum constant has a match above, so this fallback is not reached.
            return NotPartake
        }
    }
}
