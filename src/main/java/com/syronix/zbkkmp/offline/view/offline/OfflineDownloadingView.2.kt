package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.Slider
import com.tencent.kuikly.core.views.Text
import com.syronix.zbkkmp.offline.util.TypeConstants

// One downloading item: title, download info, progress slider and a hint for the current state
fun offlineItemView(downloadingView: OfflineDownloadingView): DivView.() -> Unit = {
    attr { }

    // 文本信息 (Bold Title)
    Text {
        attr {
            fontWeightBold()
            fontSize(16f)
            color(0xDE000000)
            // Limited to one line so a long title does not wrap.
            lines(1)
            text(downloadingView.data().item.title)
        }
    }

    // 下载 Info
    Text {
        attr {
            color(0xFF9DA0A3)
            fontSize(12f)

            // The info line's width depends on the state. State six reserves 170 on the right,
            // states two and three reserve 105 so their right-aligned hint has room, and other
            // states reserve 60. For example, on a 375-wide page state six leaves 205.
            val width = if (
                downloadingView.data().item.state
                == TypeConstants.accessor.six()
            )  pagerData.pageViewWidth - 170f
            else if (downloadingView.data().item.state
                    == TypeConstants.accessor.three()
                    || downloadingView.data().item.state
                    == TypeConstants.accessor.two())  pagerData.pageViewWidth - 105f
            else pagerData.pageViewWidth - 60f

            width(width)

            val marginTop = if (pagerData.isAndroid) 6f
            else if (pagerData.isIOS) 8.5f
            else 8f
            marginTop(marginTop)

            lines(1)
            text(downloadingView.data().item.downloadInfo)
        }
    }

    // 进度条
    Slider {
        attr {
            marginLeft(if (pagerData.isAndroid) 2f else 1f)
            // A negative top margin pulls the slider up toward the info line. The offset and
            // height differ per platform, so change them together.
            marginTop(if (pagerData.isAndroid) -9f else if (pagerData.isIOS) -6f else -4f)
            height(if (pagerData.isAndroid) 18f else if (pagerData.isIOS) 13f else 8f)
        }
        event { }
    }

    // 按钮/状态显示逻辑
    vif({ downloadingView.data().item.state == TypeConstants.accessor.two() }) {
        Text {
            attr {
                // Pinned to the item's top-right corner. The platform-specific top margin moves it
                // down from the title row.
                positionAbsolute()
                top(0f)
                right(0f)
                color(0xFFFF6647)
                fontSize(12f)

                val marginTop = if (pagerData.isAndroid) 28f
                else 27f
                marginTop(marginTop)

                lines(1)

                text("下载失败，点击重试")
            }
        }
    }

    vif({ downloadingView.data().item.state == TypeConstants.accessor.three() }) {
        Text {
            attr {
                positionAbsolute()
                top(0f)
                right(0f)
                color(0xFF9DA0A3)
                fontSize(12f)

                val marginTop = if (pagerData.isAndroid) 28f
                else 27f
                marginTop(marginTop)

                lines(1)

                text("已暂停")
            }
        }
    }

    vif({ downloadingView.data().item.state == TypeConstants.accessor.four() }) {
        Text {
            attr {
                positionAbsolute()
                top(0f)
                right(0f)
                color(0xFF999999)
                fontSize(12f)

                val marginTop = if (pagerData.isAndroid) 28f
                else 27f
                marginTop(marginTop)

                lines(1)

                text("已排队")
            }
        }
    }
}
