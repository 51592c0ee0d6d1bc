package coroutine

/**
 * Gives Java callers the COROUTINE_SUSPENDED enum value as Any.
 */
object CoroutineUtils : CoroutineUtilsBase() {
    @JvmStatic
    fun getCoroutineSuspended(): Any {
        return CoroutineState.COROUTINE_SUSPENDED
    }
}
