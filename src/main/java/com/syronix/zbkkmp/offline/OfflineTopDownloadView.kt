package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text

/**
 * The offline page's title bar: back, the title, and the manage button, which works only while
 * there are courses (managerButtonEnable) and starts or ends managing them.
 */
class OfflineTopDownloadView(private val page: OfflinePage) : (DivView) -> Unit {
    override fun invoke(view: DivView) {
        view.attr {
            flexDirectionRow()
            alignItemsCenter()
            marginTop(pagerData.statusBarHeight)
            height(48f)
            backgroundColor(Color.WHITE)
        }
        view.Image {
            attr(BackIconAttr)
            event {
                click {
                    page.acquireModule<RouterModule>("KRRouterModule").closePage()
                }
            }
        }
        view.Text {
            attr {
                flex(1f)
                textAlignCenter()
                fontSize(18f)
                color(0xDE000000)
                text("离线缓存")
            }
        }
        view.Text {
            attr {
                marginRight(16f)
                fontSize(14f)
                text(page.managerButtonText())
                color(if (page.isManagerButtonEnabled()) 0xDE000000 else 0x61000000)
            }
            event {
                click {
                    if (page.isManagerButtonEnabled()) {
                        page.toggleManager()
                    }
                }
            }
        }
    }
}
