/*
 * Two callbacks that implementers receive when something is shown or hidden.
 */
package com.baidu.homework.livecommon.lifecycle

interface LifecycleListener {
    fun onShown()
    fun onHidden()
}
