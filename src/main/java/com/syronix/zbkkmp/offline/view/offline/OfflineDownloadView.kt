/*
 * Renders one card row with a bold one-line summary, a grey one-line route and a small status icon
 * whose image is picked from the item's hops value. Tapping the row passes hops, timestamp and
 * code to the bound event handler. Two observable flags drive the icon: isOfflineAnimation shifts
 * it downward with an animation, and isTransparent hides it. viewWillLoad starts the first
 * animation for hops 1 items. Each completion then hides the icon and resets the flag, and every
 * second completion may schedule a replay.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.syronix.zbkkmp.base.LogUtil
import com.tencent.kuikly.core.base.Animation
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.Translate
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.reactive.ObservableThreadSafetyMode
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.timer.setTimeout
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import com.syronix.zbkkmp.base.BridgeHelper
import com.syronix.zbkkmp.offline.util.FlagHolder

class OfflineDownloadView : ComposeView<ItemModelAttr, ItemEventBinding>() {
    /**
     * Observable, so changing it re-applies the icon's transform and animation attributes; true
     * gives a y translation of 1 instead of 0.
     */
    private var isOfflineAnimation: Boolean by observable(ObservableThreadSafetyMode.NONE, false)
    /**
     * When true the icon's opacity is 0. It is set on every animation completion and cleared just
     * before a replay.
     */
    private var isTransparent: Boolean by observable(ObservableThreadSafetyMode.NONE, false)
    /**
     * Counts animation completions over the view's life and is never reset; only its parity is
     * read.
     */
    var animationCount = 0
    override fun createAttr(): ItemModelAttr {
        return ItemModelAttr()
    }

    override fun createEvent(): ItemEventBinding {
        return ItemEventBinding()
    }

    override fun created() {
        super.created()
    }

    override fun body(): ViewBuilder {
        val ctx = this

        return {
            View {
                attr {
                    alignItemsCenter()
                }

                View {
                    attr {
                        // Subtracting 32 matches the 16 left and right margins, so the card stays
                        // inside the page width.
                        width(pagerData.pageViewWidth - 32f)
                        backgroundColor(Color.WHITE)
                        flexDirectionColumn()
                        marginLeft(16f)
                        marginRight(16f)
                        marginBottom(12f)
                        borderRadius(6f)
                    }
                    View {
                        attr {
                            flexDirectionColumn()
                            marginTop(20f)
                            marginLeft(16f)
                            marginBottom(20f)
                            marginRight(16f)
                        }
                        Text {
                            attr {
                                fontWeightBold()
                                fontSize(16f)
                                color(0xde000000)
                                lines(1)
                                // Both text lines stop 28 short of the right edge, leaving room
                                // for the 16-wide icon pinned at right 0.
                                marginRight(28f)
                                text(ctx.attr.itemModel.summary)
                            }
                        }
                        Text {
                            attr {
                                color(0xff9da0a3)
                                fontSize(12f)
                                // The gap under the summary depends on platform: 6 on Android, 8.5
                                // on iOS and 8 elsewhere.
                                marginTop(
                                    when {
                                        pagerData.isAndroid -> {
                                            6f
                                        }
                                        pagerData.isIOS -> {
                                            8.5f
                                        }
                                        else -> {
                                            8f
                                        }
                                    }
                                )
                                lines(1)
                                marginRight(28f)
                                text(ctx.attr.itemModel.route)
                            }
                        }

                        Image {
                            attr {
                                // Taken out of the column flow and pinned at top 13.2, right 0 of
                                // the inner container, so the texts do not push it.
                                absolutePosition()
                                when {
                                    ctx.isOfflineAnimation -> {
                                        transform(Translate(0f, 1f))
                                    }
                                    else -> {
                                        transform(Translate(0f, 0f))
                                    }
                                }
                                opacity(
                                    when {
                                        ctx.isTransparent -> {
                                            0f
                                        }
                                        else -> {
                                            1f
                                        }
                                    }
                                )
                                top(13.2f)
                                right(0f)
                                // Keyed to isOfflineAnimation, so each change of that flag
                                // animates the transform linearly over 0.4 seconds and later fires
                                // animationCompletion.
                                animation(Animation.linear(0.4f), ctx.isOfflineAnimation)
                                size(16f, 16f)
                                // hops 4 shows the ok image, 1 the no image, and 6, 3 or 2 the
                                // wait image; any other value, for example 5, falls to the last
                                // branch.
                                if (ctx.attr.itemModel.hops == 4) {
                                    src(ImageUri.commonAssets("off_download_ok.png"))
                                } else if (ctx.attr.itemModel.hops == 1) {
                                    src(ImageUri.commonAssets("off_download_no.png"))

                                } else if (ctx.attr.itemModel.hops == 6 || ctx.attr.itemModel.hops == 3 || ctx.attr.itemModel.hops == 2) {
                                    src(ImageUri.commonAssets("off_download_wait.png"))
                                } else {
                                    src(ImageUri.commonAssets(""))
                                }
                            }
                            event {
                                animationCompletion {
                                    // Hiding the icon before resetting the flag means the move
                                    // back to translation 0 is not visible.
                                    ctx.isTransparent = true
                                    ctx.isOfflineAnimation = false
                                    ctx.animationCount++
                                    LogUtil.log("tag5 动画结束")

                                    // replay the animation after every second completion
                                    if (ctx.animationCount % 2 == 0) {
                                        // The hops and flag checks run at each completion, so a
                                        // replay stops once the item leaves hops 1 or
                                        // FlagHolder.enabled turns false. After 200 the icon
                                        // reappears and a new cycle starts.
                                        if (ctx.attr.itemModel.hops == 1 && FlagHolder.enabled) {
                                            setTimeout(200) {
                                                ctx.isTransparent = false
                                                ctx.isOfflineAnimation = true
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                event {
                    click {
                        // handler is nullable; if none is bound, a click does nothing.
                        ctx.event.handler?.invoke(
                            ctx.attr.itemModel.hops,
                            ctx.attr.itemModel.timestamp,
                            ctx.attr.itemModel.code
                        )
                    }
                }
            }
        }
    }

    override fun viewWillLoad() {
        super.viewWillLoad()
        // Only hops 1 items start the cycle. The flag is set 500 after load, so the icon first
        // shows at rest and the later change is what gets animated.
        if (attr.itemModel.hops == 1) {
            setTimeout(500) {
                isOfflineAnimation = true
            }
        }
    }
}
