package com.syronix.zbkkmp.offline.view

import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

/**
 * The lesson picker's bottom bar: "download all" (the down handler) shows only while the visible
 * attribute holds, that is while a lesson is still to download; the page re-checks it on each
 * "OfflineCanDownloadAll" notice. "view downloads" calls the check handler.
 */
class ImageView2 : ComposeView<ToggleComposeAttr, TouchHandlerEvent>() {
    private var canDownloadAll by observable(false)
    private lateinit var canDownloadAllRef: String

    override fun createAttr() = ToggleComposeAttr()

    override fun createEvent() = TouchHandlerEvent()

    override fun created() {
        super.created()
        canDownloadAll = attr.visible
        canDownloadAllRef = acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).addNotify("OfflineCanDownloadAll") {
            canDownloadAll = attr.visible
        }
    }

    override fun viewWillUnload() {
        super.viewWillUnload()
        acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).removeNotify("OfflineCanDownloadAll", canDownloadAllRef)
    }

    override fun body(): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    flexDirectionRow()
                    justifyContentCenter()
                    alignItemsCenter()
                    width(pagerData.pageViewWidth)
                    height(48f)
                }
                vif({ ctx.canDownloadAll }) {
                    Text {
                        attr {
                            marginRight(16f)
                            padding(10f)
                            fontSize(16f)
                            color(Color.WHITE)
                            backgroundColor(0xFF2ED1A0)
                            borderRadius(20f)
                            text("全部下载")
                        }
                        event {
                            click {
                                ctx.event.handlerDown?.invoke()
                            }
                        }
                    }
                }
                Text {
                    attr {
                        padding(10f)
                        fontSize(16f)
                        color(0xFF2ED1A0)
                        backgroundColor(Color.WHITE)
                        borderRadius(20f)
                        text("查看下载")
                    }
                    event {
                        click {
                            ctx.event.handlerCheck?.invoke()
                        }
                    }
                }
            }
        }
    }
}
