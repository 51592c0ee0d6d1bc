package kotlin.jvm.internal

import base.TypedFunction

public interface PFikckFn_2<out R> : TypedFunction<R> {
    /**
     * Number of parameters the function takes.
     */
    public val arity: Int
}
