/*
 * Decodes server answer-correctness codes, -1 through 4, into constants.
 */
package com.dradenor.yike.mvp.commoninteract.type

enum class ServerRightTypeEnum(var type: Int) {
    NoSubmit(-1), NoAnswer(0), RightAnswer(1), WrongAnswer(2), HalfRightAnswer(3), OtherAnswer(4);

    companion object {
        fun getAnswerTypeEnum(type: Int): ServerRightTypeEnum {
            for (answer: ServerRightTypeEnum in values()) {
                if (answer.type == type) return answer
            }
            // Unmatched codes, e.g. 5 or -2, map to OtherAnswer, which also owns code 4.
            return OtherAnswer
        }
    }
}
