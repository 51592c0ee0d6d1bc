// Stand-in for Kuikly's reactive core (Kuikly UI host): which blocks read which observable
// values, so that a change re-runs just the blocks that read it (attr blocks, vif conditions,
// vfor lists).
package com.tencent.kuikly.core.reactive

/** One observable value or list: the blocks that read it last time they ran. */
internal class Dependency {
    private val readers = LinkedHashSet<ReactiveBlock>()

    fun read() {
        val block = ReactiveBlock.current() ?: return
        readers.add(block)
        block.dependencies.add(this)
    }

    fun changed() {
        for (block in readers.toList()) {
            block.run()
        }
    }

    fun forget(block: ReactiveBlock) {
        readers.remove(block)
    }
}

/** A block that runs now and again each time a value it read changes, until disposed. */
internal class ReactiveBlock(private val body: () -> Unit) {
    val dependencies = HashSet<Dependency>()
    private var disposed = false
    private var running = false
    private var rerun = false

    fun run() {
        if (disposed) return
        if (running) {
            rerun = true
            return
        }
        do {
            rerun = false
            clearDependencies()
            running = true
            val stack = STACK.get()
            stack.add(this)
            try {
                body()
            } finally {
                stack.removeAt(stack.size - 1)
                running = false
            }
        } while (rerun && !disposed)
    }

    fun dispose() {
        disposed = true
        clearDependencies()
    }

    private fun clearDependencies() {
        for (dependency in dependencies) dependency.forget(this)
        dependencies.clear()
    }

    companion object {
        private val STACK = ThreadLocal.withInitial { ArrayList<ReactiveBlock?>() }

        fun current(): ReactiveBlock? = STACK.get().lastOrNull()

        /** Runs [block] so that what it reads re-runs no enclosing block. */
        fun <T> untracked(block: () -> T): T {
            val stack = STACK.get()
            stack.add(null)
            try {
                return block()
            } finally {
                stack.removeAt(stack.size - 1)
            }
        }
    }
}
