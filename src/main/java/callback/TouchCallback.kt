package callback

/** A touch-style callback taking two values (view and event), written as a Kotlin function type. */
typealias TouchCallback<P1, P2, R> = (P1, P2) -> R
