// Stand-in for Kuikly's com.tencent.kuikly.core.base.event.Event (Kuikly UI host, no rendering
// engine): the handlers a view registers for what happens to it. The host fires them by name
// through onFireEvent, as a renderer would for a tap, a changed check box or a finished animation.
package com.tencent.kuikly.core.base.event

import com.tencent.kuikly.core.base.BaseObject
import com.tencent.kuikly.core.base.DeclarativeBaseView

open class Event : BaseObject() {
    internal var hostView: DeclarativeBaseView<*, *>? = null

    override var pagerId: String
        get() = hostView?.pagerId ?: ""
        set(_) {}

    private val handlers = HashMap<String, (Any?) -> Unit>()

    protected fun register(eventName: String, handler: (Any?) -> Unit) {
        handlers[eventName] = handler
    }

    /** Runs the handler registered for [eventName] with [data]; false when there is none. */
    fun onFireEvent(eventName: String, data: Any? = null): Boolean {
        val handler = handlers[eventName] ?: return false
        handler(data)
        return true
    }

    fun click(handler: (ClickParams) -> Unit) {
        register(CLICK) { handler(it as? ClickParams ?: ClickParams(0f, 0f)) }
    }

    fun animationCompletion(handler: () -> Unit) {
        register(ANIMATION_COMPLETION) { handler() }
    }

    companion object {
        const val CLICK = "click"
        const val ANIMATION_COMPLETION = "animationCompletion"
    }
}
