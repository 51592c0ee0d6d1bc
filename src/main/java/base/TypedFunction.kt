package base

/** A function value returning R: Kotlin's Function under the name the runtime copies use. */
typealias TypedFunction<R> = kotlin.Function<R>
