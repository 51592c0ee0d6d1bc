package com.syronix.yike.book.webfloat

/**
 * The H5 page's callback for a float-window request: a status code (200 done, 400 bad parameter,
 * 404 no window, 429 window exists, 500 creation failed, 502 permission refused) and a message.
 */
fun interface ChatDanmuPlugin {
    fun callBackCode(code: Int, message: String)
}
