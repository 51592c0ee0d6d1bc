package coroutine

/** The base of the coroutine helpers; it holds no state of its own. */
abstract class CoroutineUtilsBase
