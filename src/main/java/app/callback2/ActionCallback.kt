/*
 * Contract for reporting an action's outcome: success, or failure with a message.
 */
package app.callback2

interface ActionCallback {
    fun onSuccess()

    fun onError(errorMessage: String)
}
