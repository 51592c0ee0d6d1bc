// Stand-in for Kuikly's com.tencent.kuikly.core.base.ComposeEvent (Kuikly UI host): the events of
// a view composed from other views; subclasses add their own handlers.
package com.tencent.kuikly.core.base

import com.tencent.kuikly.core.base.event.Event

open class ComposeEvent : Event()
