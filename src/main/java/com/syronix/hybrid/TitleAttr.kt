/*
 * Attribute holder where only title is observable, so changing it notifies readers; visible is a
 * plain field and does not.
 */
package com.syronix.hybrid

import com.tencent.kuikly.core.base.ComposeAttr
import com.tencent.kuikly.core.reactive.ObservableThreadSafetyMode
import com.tencent.kuikly.core.reactive.handler.observable

class TitleAttr : ComposeAttr() {

    var visible = false
    var title by observable(ObservableThreadSafetyMode.NONE, "")

}
