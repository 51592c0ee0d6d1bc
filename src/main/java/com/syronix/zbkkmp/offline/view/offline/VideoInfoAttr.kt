/*
 * Attribute holder that passes one Hop value into a Kuikly compose view.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.base.ComposeAttr
import app.route.model.Hop

class VideoInfoAttr : ComposeAttr() {

    /**
     * Must be set before it is read, or lateinit throws.
     */
    lateinit var videoInfo: Hop
}
