/*
 * Defines answer states keyed by integer code, with a linear lookup from code to constant.
 */
package com.dradenor.yike.mvp.commoninteract.type

enum class AnswerTypeEnum(var type: Int) {
    AnswerRight(0), NotPartake(1), NotAnswer(2), Partake(3), AnswerWrong(4);

    companion object {
        fun getAnswerTypeEnum(type: Int): AnswerTypeEnum {
            for (answer: AnswerTypeEnum in values()) {
                if (answer.type == type) return answer
            }
            // Unknown codes, e.g. 7, yield NotPartake.
            return NotPartake
        }
    }
}
