package com.syronix.zbkkmp.offline.util

/**
 * 类型常量定义
 */
class TypeConstants {

  companion object TypeConstantsAccessor {
    private val ONE: Int = 1
    private val TWO: Int = 2
    private val THREE: Int = 3
    private val FOUR: Int = 4
    private val FIVE: Int = 5
    private val SIX: Int = 6

    /**
     * These are read through the companion; for example, TypeConstants.six returns 6.
     */
    val six: Int
      get() = SIX

    val three: Int
      get() = THREE

    val four: Int
      get() = FOUR

    val two: Int
      get() = TWO

    /** Probes sent to each hop of a trace route; a hop with this many answers is complete. */
    fun traceRouteCount(): Int = THREE
  }
}
