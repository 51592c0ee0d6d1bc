// Stand-in for Kuikly's style values in com.tencent.kuikly.core.base (Kuikly UI host): Color,
// Border, BorderStyle, Size, Translate, Animation and Boolean.toInt().
package com.tencent.kuikly.core.base

/** An ARGB colour, e.g. 0xFFFFFFFF for opaque white. */
data class Color(val hexColor: Long) {
    companion object {
        val WHITE = Color(0xFFFFFFFF)
    }
}

enum class BorderStyle {
    SOLID
}

data class Border(val lineWidth: Float, val lineStyle: BorderStyle, val color: Color)

data class Size(val width: Float, val height: Float)

/** A move by fractions of the view's own width and height. */
data class Translate(val percentageX: Float, val percentageY: Float)

/** A timed change of attributes; [durationS] is in seconds. */
data class Animation(val curve: String, val durationS: Float) {
    companion object {
        fun linear(durationS: Float) = Animation("linear", durationS)
    }
}

fun Boolean.toInt(): Int = if (this) 1 else 0
