package callback

/** A listener taking two values, written as a Kotlin function type. */
typealias TouchListener<P1, P2, R> = (P1, P2) -> R
