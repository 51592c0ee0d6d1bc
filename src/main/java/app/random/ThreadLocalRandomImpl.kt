/*
 * Gives each thread its own lazily created java.util.Random, so threads never share one generator.
 */
package app.random

class ThreadLocalRandomImpl : AbstractRandom() {
    override fun getRandom(): java.util.Random = storage.get()
    private class RandomStorage: ThreadLocal<java.util.Random>() {
        override fun initialValue(): java.util.Random = java.util.Random()
    }
    private val storage = RandomStorage()
}
