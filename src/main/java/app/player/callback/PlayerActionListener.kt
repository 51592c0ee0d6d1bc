/*
 * Callback interface through which a caller receives dismiss and reset notifications.
 */
package app.player.callback

interface PlayerActionListener {
    fun onDismiss()
    fun onReset()
}
