package com.homework.launchmanager.task

/**
 * Not a fun interface, so Kotlin callers need an object expression.
 */
interface TaskAction {
    /**
     * Run task processing.
     */
    fun run()
}
