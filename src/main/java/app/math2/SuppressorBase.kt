package app.math2

/**
 * Attaches a suppressed exception to its cause where the platform can; the base has no way to,
 * so it drops it (see app.compat.SuppressionCompat).
 */
open class SuppressorBase {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
    }
}
