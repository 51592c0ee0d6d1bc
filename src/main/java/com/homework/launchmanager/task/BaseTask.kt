/*
 * Launch task fixed as synchronous, zero-delay and always enabled; final overrides keep subclasses
 * from changing this.
 */
package com.homework.launchmanager.task

abstract class BaseTask(name: String) : LaunchTask(name) {

    final override val isAsync: Boolean
        get() = false

    final override val delay: Int
        get() = 0

    final override val isEnabled: Boolean
        get() = true
}
