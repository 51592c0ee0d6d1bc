package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.base.ComposeAttr
import app.route.model.RouteTrace

/**
 * The course that an OfflineSelectView shows: its date line and the teachers of its first hop.
 */
class OfflineSelectAttr : ComposeAttr() {
    lateinit var data: RouteTrace
}
