/*
 * Lists three coroutine states, one returned by CoroutineUtils.
 */
package coroutine

enum class CoroutineState {
    COROUTINE_SUSPENDED,UNDECIDED,RESUMED
}
