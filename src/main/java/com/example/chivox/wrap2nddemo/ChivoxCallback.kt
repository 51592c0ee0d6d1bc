/*
 * Reports an operation's outcome: plain success, or failure with a numeric code and a message.
 */
package com.example.chivox.wrap2nddemo

interface ChivoxCallback {
    fun onSuccess()
    fun onFail(code: Int, msg: String)
}
