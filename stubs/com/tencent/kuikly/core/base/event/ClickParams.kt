// Stand-in for Kuikly's com.tencent.kuikly.core.base.event.ClickParams (Kuikly UI host): where a
// view was tapped, in the view's own coordinates.
package com.tencent.kuikly.core.base.event

class ClickParams(val x: Float, val y: Float)
