package coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** The app-wide coroutine scopes; a failed job does not cancel the others. */
object AppScopes {
    private val io = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @JvmStatic
    fun getIoScope(): CoroutineScope = io
}
