package com.syronix.zbkkmp.offline.view

import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.toInt
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.CheckBox
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

/**
 * The bottom bar of the offline pages while their items are managed: "select all" hands its
 * new state to the select handler, "delete" calls the delete handler (with 0, the bar's only
 * delete button).
 */
class ListView2 : ComposeView<DefaultComposeAttr, SelectionEvent>() {
    private var allSelected by observable(false)

    override fun createAttr() = DefaultComposeAttr()

    override fun createEvent() = SelectionEvent()

    override fun body(): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    flexDirectionRow()
                    alignItemsCenter()
                    size(pagerData.pageViewWidth, 56f)
                    backgroundColor(Color.WHITE)
                }
                CheckBox {
                    attr {
                        marginLeft(16f)
                        size(18f, 18f)
                        checked(ctx.allSelected)
                    }
                    event {
                        checkedDidChanged { checked ->
                            ctx.allSelected = checked.toInt() == 1
                            ctx.event.handlerSelect?.invoke(ctx.allSelected)
                        }
                    }
                }
                Text {
                    attr {
                        flex(1f)
                        marginLeft(8f)
                        fontSize(14f)
                        color(0xDE000000)
                        text("全选")
                    }
                }
                Text {
                    attr {
                        marginRight(16f)
                        fontSize(14f)
                        color(0xFFFF6647)
                        text("删除")
                    }
                    event {
                        click {
                            ctx.event.handlerDelete?.invoke(0)
                        }
                    }
                }
            }
        }
    }
}
