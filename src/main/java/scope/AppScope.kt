package scope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

private val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

/**
 * The app-wide scope of work that outlives a screen; it runs on the main thread (work that blocks
 * moves to another dispatcher with flowOn or withContext), and a failed job does not cancel the
 * others.
 */
fun appScope(): CoroutineScope = mainScope
