package com.homework.launchmanager.task

/**
 * One step of the app's launch. The launcher runs enabled tasks by priority (lower first), after
 * their delay, on the main thread or a worker as the task asks, in the processes that its process
 * mode names.
 */
abstract class LaunchTask(private val priority: Int, private val name: String) : TaskAction {

    constructor(name: String) : this(DEFAULT_PRIORITY, name)

    open val isAsync: Boolean
        get() = !isSync()

    /** Whether the task runs on the thread that starts the launch, in order. */
    open fun isSync(): Boolean = false

    /** Milliseconds to wait before running. */
    open val delay: Int
        get() = 0

    open val isEnabled: Boolean
        get() = true

    fun getName(): String = name

    /** Lower runs first; a task may give its own. */
    open fun getPriority(): Int = priority

    fun getTaskPriority(): Int = getPriority()

    /** Which processes run the task: [PROCESS_MAIN], [PROCESS_LIVE] or [PROCESS_ALL]. */
    open fun getProcessMode(): Int = getProcessType()

    /** The process kind a task asks for; [getProcessMode] reads it unless a task overrides that. */
    open fun getProcessType(): Int = PROCESS_MAIN

    open fun runOnMainThread(): Boolean = false

    abstract override fun run()

    companion object {
        const val DEFAULT_PRIORITY = 100
        const val PROCESS_MAIN = 1
        const val PROCESS_LIVE = 2
        const val PROCESS_ALL = 3
    }
}
