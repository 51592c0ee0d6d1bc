/*
 * Shows one centered text label: body() returns a builder that centers the container's children
 * and adds a single size-14 "kuikly" Text.
 */
package com.syronix.hybrid

import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.pager.Pager
import com.tencent.kuikly.core.views.Text

class CenteredTextPage : Pager() {

    override fun body(): ViewContainer<*, *>.() -> Unit {
        return {
            attr {
                // Centers children on both axes.
                allCenter()
            }
            Text {
                attr {
                    text("kuikly")
                    fontSize(14.0f)
                }
            }
        }
    }

}
