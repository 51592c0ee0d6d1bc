package com.dradenor.yike.mvp.aioral.model

/** The stages of an oral question, in order; code is the stage's name in the server's answers and logs. */
enum class AiOralStage(val code: String) {
    DOWNLOAD("download"),
    ENTER("enter"),
    READ_QUESTION("read_question"),
    WAIT_START("wait_start"),
    FIRST_ANSWER("first_answer"),
    JUDGING("judging"),
    STEP_GUIDE("step_guide"),
    FINAL_RETELL("final_retell"),
    REPORT("report"),
}
