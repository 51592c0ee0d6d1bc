// Stand-in for Kuikly's check box, com.tencent.kuikly.core.views.CheckBox { } (Kuikly UI host, no
// rendering engine): the host reports a tap by firing "checkedDidChanged" with the new state.
package com.tencent.kuikly.core.views

import com.tencent.kuikly.core.base.Attr
import com.tencent.kuikly.core.base.DeclarativeBaseView
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.event.Event

open class CheckBoxView : DeclarativeBaseView<CheckBoxAttr, CheckBoxEvent>() {
    override fun createAttr() = CheckBoxAttr()
    override fun createEvent() = CheckBoxEvent()
}

open class CheckBoxAttr : Attr() {
    fun checked(checked: Boolean) = setProp("checked", checked)
    fun defaultImageSrc(src: String) = setProp("defaultImageSrc", src)
    fun checkedImageSrc(src: String) = setProp("checkedImageSrc", src)
}

open class CheckBoxEvent : Event() {
    fun checkedDidChanged(handler: (checked: Boolean) -> Unit) {
        register(CHECKED_DID_CHANGED) { handler(it == true) }
    }

    companion object {
        const val CHECKED_DID_CHANGED = "checkedDidChanged"
    }
}

fun ViewContainer<*, *>.CheckBox(init: CheckBoxView.() -> Unit) {
    addChild(CheckBoxView(), init)
}
