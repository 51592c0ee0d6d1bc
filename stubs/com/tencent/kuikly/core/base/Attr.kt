// Stand-in for Kuikly's com.tencent.kuikly.core.base.Attr, ContainerAttr and ComposeAttr (Kuikly
// UI host, no rendering engine): a view's style and layout attributes, kept by name in props.
package com.tencent.kuikly.core.base

import com.tencent.kuikly.core.timer.setTimeout

open class Attr : BaseObject() {
    internal var hostView: DeclarativeBaseView<*, *>? = null

    override var pagerId: String
        get() = hostView?.pagerId ?: ""
        set(_) {}

    private val values = LinkedHashMap<String, Any?>()

    /** The attributes set so far, by name ("text", "src", "width", ...). */
    val props: Map<String, Any?>
        get() = values

    protected fun setProp(name: String, value: Any?) {
        values[name] = value
    }

    fun positionAbsolute() = setProp("position", "absolute")

    fun absolutePosition(top: Float = Float.NaN, left: Float = Float.NaN, bottom: Float = Float.NaN, right: Float = Float.NaN) {
        positionAbsolute()
        if (!top.isNaN()) top(top)
        if (!left.isNaN()) left(left)
        if (!bottom.isNaN()) bottom(bottom)
        if (!right.isNaN()) right(right)
    }

    fun top(top: Float) = setProp("top", top)
    fun left(left: Float) = setProp("left", left)
    fun right(right: Float) = setProp("right", right)
    fun bottom(bottom: Float) = setProp("bottom", bottom)
    fun width(width: Float) = setProp("width", width)
    fun height(height: Float) = setProp("height", height)

    fun size(width: Float, height: Float) {
        width(width)
        height(height)
    }

    fun margin(all: Float) {
        marginTop(all)
        marginLeft(all)
        marginBottom(all)
        marginRight(all)
    }

    fun marginTop(top: Float) = setProp("marginTop", top)
    fun marginLeft(left: Float) = setProp("marginLeft", left)
    fun marginRight(right: Float) = setProp("marginRight", right)
    fun marginBottom(bottom: Float) = setProp("marginBottom", bottom)

    fun padding(all: Float) {
        paddingTop(all)
        paddingLeft(all)
        paddingBottom(all)
        paddingRight(all)
    }

    fun paddingTop(top: Float) = setProp("paddingTop", top)
    fun paddingLeft(left: Float) = setProp("paddingLeft", left)
    fun paddingRight(right: Float) = setProp("paddingRight", right)
    fun paddingBottom(bottom: Float) = setProp("paddingBottom", bottom)

    fun flex(flex: Float) = setProp("flex", flex)
    fun alignSelfCenter() = setProp("alignSelf", "center")

    fun backgroundColor(hexColor: Long) = backgroundColor(Color(hexColor))
    fun backgroundColor(color: Color) = setProp("backgroundColor", color)
    fun borderRadius(radius: Float) = setProp("borderRadius", radius)
    fun border(border: Border) = setProp("border", border)
    fun opacity(opacity: Float) = setProp("opacity", opacity)
    fun transform(translate: Translate) = setProp("transform", translate)

    /**
     * Animates the attributes set in the same block whenever [value] changes. With no renderer the
     * new attributes hold at once, and the view's animationCompletion handler runs when the
     * animation's time is up.
     */
    fun animation(animation: Animation, value: Any?) {
        val changed = values.containsKey("animationValue") && values["animationValue"] != value
        setProp("animation", animation)
        setProp("animationValue", value)
        if (changed) {
            val target = hostView
            setTimeout((animation.durationS * 1000).toInt()) {
                target?.event?.onFireEvent(com.tencent.kuikly.core.base.event.Event.ANIMATION_COMPLETION, value)
            }
        }
    }
}

/** The attributes of a view that lays out children (flex box). */
open class ContainerAttr : Attr() {
    fun flexDirectionColumn() = setProp("flexDirection", "column")
    fun flexDirectionRow() = setProp("flexDirection", "row")
    fun justifyContentCenter() = setProp("justifyContent", "center")
    fun alignItemsCenter() = setProp("alignItems", "center")

    fun allCenter() {
        justifyContentCenter()
        alignItemsCenter()
    }
}

/** The attributes of a view composed from other views; subclasses add their own fields. */
open class ComposeAttr : ContainerAttr()
