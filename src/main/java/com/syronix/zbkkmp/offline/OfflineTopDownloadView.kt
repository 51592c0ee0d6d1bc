package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.pager.Pager
import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text

/**
 * The offline page's title bar: back, the title, and the manage button, which works only while
 * there are courses (managerButtonEnable) and starts or ends managing them.
 */
class OfflineTopDownloadView(private val page: OfflinePage) : (DivView) -> Unit {
    override fun invoke(view: DivView) {
        view.offlineTitleBar(page, { "离线缓存" }, page::managerButtonText, page::isManagerButtonEnabled, page::toggleManager)
    }
}

/**
 * An offline page's title bar: back (closes [page]), [title], and the manage button reading
 * [buttonText], which runs [toggle] while [enabled] holds.
 */
internal fun DivView.offlineTitleBar(page: Pager, title: () -> String, buttonText: () -> String,
                                     enabled: () -> Boolean, toggle: () -> Unit) {
    attr {
        flexDirectionRow()
        alignItemsCenter()
        marginTop(pagerData.statusBarHeight)
        height(48f)
        backgroundColor(Color.WHITE)
    }
    Image {
        attr(BackIconAttr)
        event {
            click {
                page.acquireModule<RouterModule>("KRRouterModule").closePage()
            }
        }
    }
    Text {
        attr {
            flex(1f)
            textAlignCenter()
            fontSize(18f)
            color(0xDE000000)
            text(title())
        }
    }
    Text {
        attr {
            marginRight(16f)
            fontSize(14f)
            text(buttonText())
            color(if (enabled()) 0xDE000000 else 0x61000000)
        }
        event {
            click {
                if (enabled()) {
                    toggle()
                }
            }
        }
    }
}
