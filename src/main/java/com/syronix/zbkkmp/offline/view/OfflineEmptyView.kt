package com.syronix.zbkkmp.offline.view

import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ComposeAttr
import com.tencent.kuikly.core.base.ComposeEvent
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text

/**
 * The parts of an empty state that a page picks: the empty-cache picture, its title, its tip, and
 * a button with the page's text and click.
 */
class OfflineEmptyAttr : ComposeAttr() {
    internal var showImage = false
    internal var showTitle = false
    internal var showSubTitle = false
    internal var buttonText = ""
    internal var buttonClick: (() -> Unit)? = null
    internal val tab = OfflineEmptyTabEvent()

    /** Styles the empty view itself. */
    fun mine(init: OfflineEmptyAttr.() -> Unit) {
        init()
    }

    /** A column whose parts are centred across it. */
    fun flexWithCrossDefault() {
        flexDirectionColumn()
        alignItemsCenter()
    }

    fun emptyImgAttr() {
        showImage = true
    }

    fun emptyTitleAttr() {
        showTitle = true
    }

    fun emptySubTitle() {
        showSubTitle = true
    }

    fun emptyBtnTextAttr(text: String) {
        buttonText = text
    }

    fun btnOnClick(handler: () -> Unit) {
        buttonClick = handler
    }

    fun tabEvent(init: OfflineEmptyTabEvent.() -> Unit) {
        tab.init()
    }
}

/** What the empty state tells its page: that it is shown. */
class OfflineEmptyTabEvent {
    internal var didShowHandler: (() -> Unit)? = null

    fun didShow(handler: () -> Unit) {
        didShowHandler = handler
    }
}

class OfflineEmptyView : ComposeView<OfflineEmptyAttr, ComposeEvent>() {

    override fun createAttr() = OfflineEmptyAttr()

    override fun createEvent() = ComposeEvent()

    override fun created() {
        super.created()
        attr.tab.didShowHandler?.invoke()
    }

    override fun body(): ViewBuilder {
        val ctx = this
        return {
            if (ctx.attr.showImage) {
                Image(ImageBuilder.instance)
            }
            if (ctx.attr.showTitle) {
                Text(EmptyTitleTextBuilder.instance)
            }
            if (ctx.attr.showSubTitle) {
                Text(DownloadTipTextBuilder.instance)
                Text(HintTextBuilder.instance)
            }
            if (ctx.attr.buttonText.isNotEmpty()) {
                Text {
                    attr {
                        marginTop(20f)
                        padding(8f)
                        borderRadius(16f)
                        backgroundColor(Color(0xFF2ED1A0))
                        color(Color.WHITE)
                        fontSize(14f)
                        text(ctx.attr.buttonText)
                    }
                    event {
                        click {
                            ctx.attr.buttonClick?.invoke()
                        }
                    }
                }
            }
        }
    }
}

/** Adds a new OfflineEmptyView as a child, configured by init. */
fun ViewContainer<*, *>.OfflineEmpty(init: OfflineEmptyView.() -> Unit) {
    addChild(OfflineEmptyView(), init)
}
