package app.math2

import app.random.RandomBase
import app.random.ThreadLocalRandomImpl

/** The platform's default random source: a generator of its own for each thread. */
object PlatformRandom {
    @JvmStatic
    fun getDefault(): RandomBase = ThreadLocalRandomImpl()
}
