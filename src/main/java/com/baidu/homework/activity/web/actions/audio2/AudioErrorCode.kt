package com.baidu.homework.activity.web.actions.audio2

/** The result codes of the audio actions' record and upload steps: 0 is success. */
object AudioErrorCode {
    const val OK = 0
    const val FILE_MISSING = 1001
    const val CREDENTIALS_FAILED = 1002
    const val UPLOAD_FAILED = 1003

    @JvmStatic
    fun isOk(code: Int): Boolean = code == OK
}
