/*
 * Renders one list row: a white card with the item's comment and label, a play icon, a
 * watch-progress caption, and an optional checkbox on the left. Two observable flags drive the
 * row. isShowLeftButton switches selection mode on and off, and isAllSelect sets the checkbox's
 * checked state. Both are set by NotifyModule notifications that are registered in created and
 * removed in viewWillUnload, so those two lifecycle calls must bracket the view's life. Taps and
 * checkbox changes write itemModel.timedOut and then call the handler the parent supplies.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.base.toInt
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.ObservableThreadSafetyMode
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.CheckBox
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import com.syronix.zbkkmp.base.BridgeHelper
import com.syronix.zbkkmp.offline.util.LessonSelectState

/**
 * Every displayed value comes from attr.itemModel, and event.handler is the one callback fired
 * after a selection change.
 */
class OfflineItemView : ComposeView<ItemStateAttr, ComposeHandlerEvent>() {

    //获取选中状态图片的base64
    val checkedImageSrc:String = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADYAAAA2CAMAAAC7m5rvAAAABGdBTUEAALGPC/xhBQAAACBjSFJNAAB6JgAAgIQAAPoAAACA6AAAdTAAAOpgAAA6mAAAF3CculE8AAABTVBMVEUAAAAz/8wv0qEv0aEv0aAu0aAu0aAu0aAu0aAv0aEu0qEu0aAv2aEv0qEu0aGA//8v0qAu0aAw06Iu0qEu0qAv0qEu0aBA/78u0qEw368v0aBV/6ov0aIu0aAu0aA51KWJ5cmd6dJl3blN2K7m+fT///+S585O2K/r+vb7/v071KZP2K/r+/ZS2bBQ2K/s+/Yz0qJR2LDs+/dp3rvt+/f6/v1v371T2bHu+/du372m69ay7txw375U2bFt37z4/fym69cv0aBU2rLv+/j5/vxr3ry1792r7Ngv0aFV2rLv/Phq3rvG8uWu7dow0aFW2rLw/Pj4/vyx7ttX2rPx/Pho3row0qG/8eK07t1b27Tx/Plm3bm98OD8/v73/fsy0qK68OAx0qG37972/ftj3bhi3Lix7txh3Lez7tys7dn+///v+/dk3bg61KZX2rLweaptAAAAHnRSTlMAAS5tmL/e7Pk/neoHZtwBXOQkv79X8QGJBKABP9+P4cU3AAAAAWJLR0QlwwHJDwAAAhJJREFUSMedlulbEzEQh2evbtultxSo7QhIUFQERLwRENCKUm9FBaQcnuj//9Gnm0CT3WSzzXzZnXnybtNkjh9A3Czbcb2Mn836Gc91bAtSmJXLByhYkM/pyKFCESVWLAwlQKVyBRVWKZdUVLWGCXahKqeG65ho9WEJNDKKWhsdiVJjDT2F2BiL/FYqCrFxUcBS7JDtUziNtBQidy7Venqsfn4PpVp6CrF2du/lQSjEMsvDymBYheZnYTAKsRBWSnFQrNiro6Z+3aXxiUnezwFAXktdniKETHOBPIAV6KgrVwkhZOZaPxJYYOuo6zdIaLNczAZHQ92co9TcPBd0wE2mFm5RamaRj7rgJVKztym1dEcIe9BKou7eY9R9Md4CX/z/Dx4+6nvLZ9TjyOd8yPLu8gohZHWNeU/WKbWxGd1FVsSehsuetUPn+RajXmAcEzb5ki7c7iDiq9fUebMYo9CHDO+O05XkbQffvaevKx8kR5URL+DjJ8btfP7CqK+yE/Yi1z2/y7g9+tiXUuhGk+vbAeFsf1JKoRNL5e5hnzo6VqSBHS+c7s45daKgAktSpp3vjPqhoHplCrlYtPMzzCglFTYFSQtq//pN/pwqqbAFSRve339rSoo2PNP2atjMTUeH4aAyHYumQzj9yI9IDDOBYSpnTMWTVqrVFFLNVBiaytBwlDfjoreZTi73JHYrUWL/B2DsH8qUXbh9AAAARGVYSWZNTQAqAAAACAABh2kABAAAAAEAAAAaAAAAAAADoAEAAwAAAAEAAQAAoAIABAAAAAEAAABsoAMABAAAAAEAAABsAAAAAPnb2h4AAAARdEVYdGV4aWY6Q29sb3JTcGFjZQAxD5sCSQAAABh0RVh0ZXhpZjpFeGlmSW1hZ2VMZW5ndGgAMTA4FLb8MwAAABd0RVh0ZXhpZjpFeGlmSW1hZ2VXaWR0aAAxMDiJKXkhAAAAEnRFWHRleGlmOkV4aWZPZmZzZXQAMjZTG6JlAAAAAElFTkSuQmCC"

    //获取默认状态图片的base64
    val defaultImageSrc:String = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADYAAAA2CAMAAAC7m5rvAAAABGdBTUEAALGPC/xhBQAAACBjSFJNAAB6JgAAgIQAAPoAAACA6AAAdTAAAOpgAAA6mAAAF3CculE8AAAAn1BMVEUAAADMzMyeoaaeoaSdoKOdoKOdoKOdoKOdoKOeoaSeoaSdoKOhoaqeoaSdoaP///+eoKSdoKOgoqSdoaOdoKOdoKOdoKSdoaOdoKOfoaSdoKOdoKSdoaOeoqWiorm/v7+doaOdoKOdoaSeoqOfr6+doKOeoaOfoaWdoKOeoqWqqqqdoaSfoaOdoaOhoaijo6OlpaWeoqWdoKOdoKP////0oSVVAAAAM3RSTlMAAS5tmL/e7Pk/neoHZtwBXOQkv/PMppOGV/HOdzUDAYn7ny0EoK8h604BxxyzCgoEP9/pQNGOAAAAAWJLR0QPGLoA2QAAAblJREFUSMedlmu7gUAQgCe6KCKXCBXKrYNc5v//t/PMruM5pbRmvsjOvFlzB3gXrdXWDdPqdCzT0NstDRREs50uFqTr2E1kz+1jhfTd3gdo4A2xRobeoI4ajV9WE386C4LZ1J+8joxRNTVfPA2WYRT/HcZRuHweL+YV0GotlZskLavSZCN161VZtd1Jzf5QdZHDXmp329JvSeqY1f3v7Ci5n8KpvOHpXO/l80nes+ANcXTJP4X0ehFG//wyEj683OCj3AS3eMVhIOJ1yqFBruKe47+4e8Ib5yYK4Cz84skvPZFRWTMFkIk8k/npinipUAAifi49aZTzm4MadqB86VMd3ekFiRoFkJC1DQAOPaSqWErWDoBGtbxUpQCoHroatAgP1bGQ7FvQpo9IHYvIvg061XKsjsVU7zoYiOirUwA+NQh4IOL0G2yKiA+wEHH2DTZDRAs6iBh8gwWI2OFizEuaHJeY3AAww81MLmYqMwuHWaZg85oCswUxGx63vTKbufLoyIujgzmo1MZi/jYWuUNYfeSXVgzegsFdZ7jLU+OqNq5Z1biLIXcNJdHu70vvXW1dphX78XHF/gWXJ4h4XCN/mAAAAERlWElmTU0AKgAAAAgAAYdpAAQAAAABAAAAGgAAAAAAA6ABAAMAAAABAAEAAKACAAQAAAABAAAAbKADAAQAAAABAAAAbAAAAAD529oeAAAAEXRFWHRleGlmOkNvbG9yU3BhY2UAMQ+bAkkAAAAYdEVYdGV4aWY6RXhpZkltYWdlTGVuZ3RoADEwOBS2/DMAAAAXdEVYdGV4aWY6RXhpZkltYWdlV2lkdGgAMTA4iSl5IQAAABJ0RVh0ZXhpZjpFeGlmT2Zmc2V0ADI2UxuiZQAAAABJRU5ErkJggg=="


    /**
     * Because it is observable, the vif around the checkbox re-renders when it changes. It starts
     * false, so the checkbox stays hidden until a managerLoadedClick notification arrives with
     * isShowButton equal to 1.
     */
    private var isShowLeftButton by observable(ObservableThreadSafetyMode.NONE, false)
    /**
     * The checkbox's checked attribute reads this. It is written by this row's own taps and by
     * offlineLoadedAllClick notifications, so whichever writes last decides what the box shows.
     */
    private var isAllSelect by observable(ObservableThreadSafetyMode.NONE, false)
    /**
     * Holds the token returned by addNotify. Because it is lateinit, created must assign it before
     * viewWillUnload reads it, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var eventCallbackRef:String//managerLoadedClick 通知回调
    /**
     * Follows the same lifecycle rule as eventCallbackRef, for the select-all registration.
     */
    lateinit var selectAllEventCallbackRef:String//offlineLoadedAllClick 通知回调

   override fun body(): ViewContainer<*, *>.() -> Unit {
        // Captured because inside the DSL lambdas this refers to the child view being built, not
        // to this component.
        val ctx = this
        return {
            View {
                attr {
                    flexDirectionRow()
                    alignItemsCenter()
                }
                // The checkbox exists only while selection mode is on; turning the mode off
                // removes it from the tree.
                vif({ctx.isShowLeftButton}){
                    CheckBox {
                        attr {
                            marginLeft(16f)
                            size(18f,18f)
                            // Bound to isAllSelect rather than to itemModel.timedOut, so the box
                            // shows whatever value was last written to isAllSelect.
                            checked(ctx.isAllSelect)
                            marginTop(12f)//居中
                            defaultImageSrc(ctx.defaultImageSrc)
                            checkedImageSrc(ctx.checkedImageSrc)
                        }
                        event {
                            // The callback value counts as checked only when it converts to 1. The
                            // new value is stored on the model first, then copied into
                            // isAllSelect, and only then is the parent's handler called, so the
                            // parent reads the updated model. A null handler is skipped.
                            checkedDidChanged {
                                BridgeHelper.log("tag5 checkedDidChanged:${it.toInt()}")
                                ctx.attr.itemModel.timedOut = it.toInt() == 1
                                ctx.isAllSelect = ctx.attr.itemModel.timedOut
                                ctx.event.handler?.invoke()
                            }
                        }
                    }

                }
                View{
                    attr {
                        // Subtracts the 16 left and 16 right margins so the card fits the page;
                        // for example, a page width of 375 gives a 343-wide card.
                        width(pagerData.pageViewWidth - 32)
                        backgroundColor(Color.WHITE)
                        flexDirectionColumn()
                        marginLeft(16f)
                        marginRight(16f)
                        marginTop(12f)
                        borderRadius(6f)
                    }
                    View {
                        attr {
                            flexDirectionColumn()
                            marginTop(15f)
                            marginLeft(16f)
                            marginBottom(20f)
                            marginRight(16f)
                        }
                        //第一行视频名称
                        Text {
                            attr {
                                fontWeightBold()
                                fontSize(16f)
                                color(0xDE000000)
                                marginTop(5f)
                                lines(1)
                                text(ctx.attr.itemModel.comment)
                            }
                        }
                        //第二行视频详情
                        Text {
                            attr {
                                color(0xFF9DA0A3)
                                fontSize(12f)
                                // Sets the gap above the second line per platform: 6 on Android,
                                // 8.5 on iOS and 8 anywhere else.
                                marginTop(if (pagerData.isAndroid) 6f else if (pagerData.isIOS) 8.5f else 8f)//iOS:8.5f Android :6f
                                lines(1)
                                marginRight(43f)//为右侧图标和状态文字留出宽度
                                text(ctx.attr.itemModel.label)
                            }
                        }
                        //右侧显示播放图标以及观看进度
                        //右侧按钮
                        Image {
                            // Absolutely positioned at the top right of the text column, so it
                            // overlays the two text lines instead of pushing them aside. Its
                            // offsets differ slightly on iOS.
                            attr {
                                positionAbsolute()
                                top(if (pagerData.isIOS) 1.8f else 0f)
                                right(if (pagerData.isIOS) 4f else 5f)
                                size(26f, 26f)
                                src(ImageUri.commonAssets("off_down_play.png"))
                            }
                        }
                        //显示状态
                        Text {
                            // Placed under the icon, where marginTop 33 clears the 26-high image.
                            // The right offset is 2 on HarmonyOS, 0.8 on iOS and 1 elsewhere.
                            attr {
                                positionAbsolute()
                                top(if (pagerData.isIOS) 1.6f else 0f)
                                right(if (pagerData.isOhOs) 2f else if (pagerData.isIOS) 0.8f else 1f)
                                // The caption is grey once any progress exists and green
                                // otherwise, so a ttl of 0 or below gives green.
                                color(if (ctx.attr.itemModel.ttl > 0) 0xFF9DA0A3 else 0xFF2ECCA2)
                                fontSize(10f)
                                marginTop(33f)
                                lines(1)
                                // ttl picks the caption: 45 gives "已看45%", 100 or more gives
                                // "已看完", and 0 or a negative value gives "未观看". This rule and the
                                // colour rule both change at 1.
                                text(
                                    when (ctx.attr.itemModel.ttl) {
                                        in 1..99 -> "已看${ctx.attr.itemModel.ttl}%"
                                        in 100..Int.MAX_VALUE -> "已看完"
                                        else -> "未观看"
                                    }
                                )
                            }
                        }
                    }
                }
                //一行item点击事件
                event {
                    click {
                        // Outside selection mode, a tap opens the item. The hostname is stored in
                        // the shared LessonSelectState singleton before the notification is
                        // posted, so a listener reacting to downLoadedItemClick can already read
                        // it there. The same hostname is also sent as resourceId.
                        if (!ctx.isShowLeftButton) {
                                LessonSelectState.instance.description = ctx.attr.itemModel.hostname
                               ctx.acquireModule<NotifyModule>("KRNotifyModule")
                                   .postNotify("downLoadedItemClick", JSONObject().apply {
                                       this.put("resourceId",ctx.attr.itemModel.hostname)
                                   })
                        }else{
                            //修改状态
                            ctx.attr.itemModel.timedOut = !ctx.attr.itemModel.timedOut
                            ctx.isAllSelect = ctx.attr.itemModel.timedOut
                            ctx.event.handler?.invoke()
                        }
                    }
                }
            }
        }

    }

  /**
   * The framework calls this to build the attribute object that the body reads as ctx.attr.
   */
  override fun createAttr():ItemStateAttr{
        return ItemStateAttr()
    }

    /**
     * The handler on this event object is what both selection paths invoke.
     */
    override fun createEvent():ComposeHandlerEvent{
        return ComposeHandlerEvent()
    }

    override fun created() {
        super.created()
        // Any payload other than isShowButton equal to 1, including a null payload, turns
        // selection mode off.
        eventCallbackRef =
            (acquireModule<NotifyModule>("KRNotifyModule"))
                .addNotify("managerLoadedClick") { data ->
                    if (data?.optInt("isShowButton") == 1) {
                        isShowLeftButton = true
                    } else {
                        isShowLeftButton = false
                    }
                }

        // Sets only this row's checkbox state; itemModel.timedOut is not changed here. A null
        // payload or any value other than 1 clears it.
        selectAllEventCallbackRef = (acquireModule<NotifyModule>("KRNotifyModule")).addNotify("offlineLoadedAllClick") { data ->
            if (data?.optInt("offlineAllClickParams") == 1){
                isAllSelect = true
            }else{
                isAllSelect = false
            }
        }
    }

    /**
     * Removes both listeners using their notification names and the tokens saved in created, so
     * the module drops these callbacks when the view unloads.
     */
    override fun viewWillUnload() {
        super.viewWillUnload()
        (acquireModule<NotifyModule>("KRNotifyModule")).removeNotify("managerLoadedClick", this.eventCallbackRef)
        (acquireModule<NotifyModule>("KRNotifyModule")).removeNotify("offlineLoadedAllClick", this.selectAllEventCallbackRef)
    }

}
