/*
 * Stores and reads one debug on/off flag through KvStore's user bool accessors.
 */
package app.log2

import app.prefs3.KvStore

object DebugSwitch {

    private val debugKey = "key_debug"

    fun isDebugOpen(): Boolean {
        return KvStore.getUserBool(debugKey)
    }

    fun setDebugOpen(isOpen: Boolean) {
        KvStore.putUserBool(debugKey, isOpen)
    }
}
