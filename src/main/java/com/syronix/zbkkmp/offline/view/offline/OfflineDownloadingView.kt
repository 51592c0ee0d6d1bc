package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.base.Border
import com.tencent.kuikly.core.base.BorderStyle
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ComposeAttr
import com.tencent.kuikly.core.base.ComposeEvent
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.Size
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.directives.ConditionView
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.DivAttr
import com.tencent.kuikly.core.views.DivEvent
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Slider
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.TextAttr
import com.tencent.kuikly.core.views.TextView
import com.tencent.kuikly.core.views.View
import com.syronix.zbkkmp.offline.util.TypeConstants

data class OfflineDownloadingViewAttr(
    var item: OfflineResource = OfflineResource(),
    var index: Int = 0,
    var showLeftButton: Boolean = false
) : ComposeAttr()

data class OfflineDownloadingViewEvent(
    var changeCallback: (() -> Unit)? = null
) : ComposeEvent()

/**
 * One card in the downloading list. The whole card is clickable, and showLeftButton switches it
 * between a selection mode and a mode that only reports the click.
 */
class OfflineDownloadingView: ComposeView<OfflineDownloadingViewAttr, OfflineDownloadingViewEvent>() {
    // Drives the select icon so it refreshes after a click
    private var isSelected by observable(false)

    override fun createEvent(): OfflineDownloadingViewEvent {
        return OfflineDownloadingViewEvent()
    }

    override fun createAttr(): OfflineDownloadingViewAttr {
        return OfflineDownloadingViewAttr()
    }

    private fun showLeftButton(): Boolean {
        return attr.showLeftButton
    }

    private fun setAllSelect(selected: Boolean) {
        isSelected = selected
    }

    override fun body(): ViewBuilder {
        val ctx = this
        return {
            View {
                event {
                    // The click handler sits on the outermost view, so a tap anywhere on the card
                    // toggles selection or posts the notification.
                    ItemEventBinder(ctx)(this)
                }
                View {
                    attr {
                        ItemContainerAttr(this)
                    }
                    View {
                        attr {
                            flexDirectionColumn()
                            marginTop(20.0f)
                            marginLeft(16.0f)
                            marginBottom(20.0f)
                            marginRight(16.0f)
                        }
                        ctx.allSelect().invoke(this)
                        ctx.ItemIcon().invoke(this)
                        Text {
                            attr {
                                ItemTitleTextAttr(ctx)(this)
                            }
                        }
                        // The queued label and the percent label sit in the same top-right spot.
                        // They never show together, because each condition compares state to a
                        // different constant.
                        vif(IsQueuedCondition(ctx), QueueTextCondition)
                        vif(IsDownloadingCondition(ctx)) {
                            ctx.ProgressText().invoke(this)
                        }
                        ctx.ProgressSlider().invoke(this)
                    }
                }
            }
        }
    }

    private fun allSelect(): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    positionAbsolute()
                    top(10.0f)
                    right(7.0f)
                }
                // The select icon is built only in selection mode. Otherwise the absolutely placed
                // wrapper stays empty.
                if (ctx.showLeftButton()) {
                    Image {
                        attr {
                            size(14.0f, 14.0f)
                            // The image follows the view-local isSelected, not item.isChecked. It
                            // changes only after the click handler syncs the two.
                            if (ctx.isSelected) {
                                src("https://static.example/pc-pic/ai/image/1706264634065offline_select_active.png")
                            } else {
                                src("https://static.example/pc-pic/ai/image/1706948455435offline_select.png")
                            }
                        }
                    }
                }
            }
        }
    }

    class ItemEventBinder(private val view: OfflineDownloadingView) : (DivEvent) -> Unit {

        override fun invoke(event: DivEvent) {
            val view = this@ItemEventBinder.view
            event.click { params ->
                if (view.showLeftButton()) {
                    // Flip the item's own flag first, because the next two steps read the flipped
                    // value.
                    view.attr.item.isChecked = !view.attr.item.isChecked
                    // The item's flag is mirrored into the observable so the select icon redraws
                    // with the new state.
                    view.setAllSelect(view.attr.item.isChecked)
                    // The parent is told only after both the item and the icon state hold the new
                    // value, so it can recount selections straight away.
                    view.event.changeCallback?.invoke()
                } else {
                    // Outside selection mode the card changes no local state. It only broadcasts
                    // the resource id and its current state under "downLoadingItemClick".
                    val module = view.acquireModule<NotifyModule>("KRNotifyModule")
                    val json = JSONObject()
                    json.put("resourceId", view.attr.item.resourceId)
                    json.put("state", view.attr.item.state)
                    module.postNotify("downLoadingItemClick", json)
                }
            }
        }
    }

    object ItemContainerAttr : (DivAttr) -> Unit {
        override fun invoke(attr: DivAttr) {
            with(attr) {
                // The width subtracts the left and right margins set below. For example, a 375
                // wide page gives a 343 wide card.
                width(pagerData.pageViewWidth - (16.0f + 16.0f))
                backgroundColor(Color.WHITE)
                flexDirectionColumn()
                marginLeft(16.0f)
                marginRight(16.0f)
                marginTop(12.0f)
                borderRadius(6.0f)
            }
        }
    }

    /**
     * A fixed 58x85 icon drawn from plain nested views. The layers are absolutely placed at the
     * top left, so they overlap instead of stacking.
     */
    private fun ItemIcon(): ViewBuilder {
        return {
            View {
                attr {
                    size(58.0f, 85.0f)
                    padding(5.0f)
                    View {
                        attr {
                            positionAbsolute()
                            top(0.0f)
                            left(0.0f)
                            size(58.0f, 85.0f)
                            View {
                                attr {
                                    size(45.0f, 85.0f)
                                    backgroundColor(Color(ColorUtil.offlineDownloadingColor))
                                    border(Border(1.0f, BorderStyle.SOLID, Color(ColorUtil.offlineDownloadSelectColor)))
                                }
                            }
                        }
                    }
                    View {
                        attr {
                            positionAbsolute()
                            top(0.0f)
                            left(0.0f)
                            right(5.0f)
                            height(42.0f)
                            padding(8.0f)
                            flexDirectionColumn()
                            View {
                                attr {
                                    height(9.0f)
                                    borderRadius(2.0f)
                                    View {
                                        attr {
                                            positionAbsolute()
                                            top(0.0f)
                                            left(0.0f)
                                            size(12.0f, 9.0f)
                                            backgroundColor(Color(4289284604L))
                                            borderRadius(2.0f)
                                        }
                                    }
                                }
                            }
                            View {
                                attr {
                                    marginTop(3.0f)
                                    View {
                                        attr {
                                            height(6.0f)
                                            borderRadius(2.0f)
                                            backgroundColor(Color(4288520355L))
                                        }
                                    }
                                }
                            }
                            View {
                                attr {
                                    marginTop(6.0f)
                                    width(20.0f)
                                    height(10.0f)
                                    borderRadius(2.0f)
                                    backgroundColor(Color(4288520355L))
                                }
                            }
                            View {
                                attr {
                                    marginTop(8.0f)
                                    View {
                                        attr {
                                            width(36.0f)
                                            height(13.0f)
                                            borderRadius(3.0f)
                                            backgroundColor(Color(4289641918L))
                                        }
                                        View {
                                            attr {
                                                positionAbsolute()
                                                top(0.0f)
                                                right(0.0f)
                                                size(16.0f, 13.0f)
                                                backgroundColor(Color(4293128958L))
                                                borderRadius(3.0f)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * One line at flex 1 keeps a long title from pushing the icon or labels out of the row.
     */
    class ItemTitleTextAttr(private val view: OfflineDownloadingView) : (TextAttr) -> Unit {
        override fun invoke(attr: TextAttr) {
            with(attr) {
                marginLeft(8.0f)
                text(view.attr.item.title)
                flex(1f)
                height(16.0f)
                fontSize(13.0f)
                lines(1)
                color(Color(0xFF111111))
            }
        }
    }

    private fun ProgressSlider(): ViewBuilder {
        val ctx = this
        return {
            Slider {
                attr {
                    // A zero thumb, together with the empty drag handlers below, makes the slider
                    // a display-only progress bar.
                    thumbSize(Size(0.0f, 0.0f))
                    currentProgress(ctx.attr.item.progress)
                    marginTop(14.0f)
                    marginLeft(0.0f)
                    // Both the card's outer margins and the inner column's margins are taken off
                    // (16+16+16+16). For example, a 375 wide page gives a 311 wide bar.
                    size(pagerData.pageViewWidth - (32.0f + 32.0f), 0.0f)
                    trackColor(Color(0xFFEAEAEA))
                    progressColor(Color(0xFF2ED1A0))
                }
                event {
                    progressDidChanged {
                        progress ->
                    }
                    beginDragSlider {
                    }
                    endDragSlider {
                    }
                }
            }
        }
    }

    /**
     * vif calls this on every reactive update, so the percent label appears and disappears as
     * item.state changes.
     */
    class IsDownloadingCondition(private val view: OfflineDownloadingView) : () -> Boolean {
        override fun invoke(): Boolean {
            return view.attr.item.state == TypeConstants.six
        }
    }

    class IsQueuedCondition(private val view: OfflineDownloadingView) : () -> Boolean {
        override fun invoke(): Boolean {
            return view.attr.item.state == TypeConstants.two
        }
    }

    object QueueTextCondition : (ConditionView) -> Unit {

        object QueueTextAttr : (TextAttr) -> Unit {
            override fun invoke(attr: TextAttr) {
                attr.positionAbsolute()
                attr.top(0.0f)
                attr.right(0.0f)
                attr.color(0xFF9DA0A3)
                attr.fontSize(12.0f)
                // Android takes one extra point of top margin. Otherwise this matches the 27.0f
                // the percent label uses.
                attr.marginTop(if (attr.pagerData.isAndroid) 28.0f else 27.0f)
                attr.lines(1)
                attr.text("排队中")
            }
        }

        object QueueTextView : (TextView) -> Unit {
            override fun invoke(view: TextView) {
                view.attr(QueueTextAttr)
            }
        }

        override fun invoke(view: ConditionView) {
            view.Text(QueueTextView)
        }
    }

    private fun ProgressText(): ViewBuilder {
        val ctx = this
        return {
            Text {
                attr {
                    positionAbsolute()
                    top(0.0f)
                    right(0.0f)
                    color(0xFF236FA0)
                    fontSize(12.0f)
                    marginTop(27.0f)
                    lines(1)
                    // The helper's result gets a trailing "%" appended, so it is expected to hold
                    // only the number.
                    text(TypeUtils.instance.getDownloadResourcePercent(ctx.attr.item) + "%")
                }
            }
        }
    }

}
