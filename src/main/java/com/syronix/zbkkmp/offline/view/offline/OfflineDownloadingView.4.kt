package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.reactive.ObservableThreadSafetyMode
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

/**
 * Download list row with an optional selection checkbox, a title, and either a progress bar or a
 * loading label. The checkbox state comes from two broadcast notifications, not from the row's
 * attributes.
 */
class OfflineDownloadingView : ComposeView<VideoInfoAttr, LoadMoreHolder>() {
    /**
     * Inline PNG data URI for the checked state, so the icon needs no network or resource lookup.
     */
    val selectedIcon =
        "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADYAAAA2CAMAAAC7m5rvAAAABGdBTUEAALGPC/xhBQAAACBjSFJNAAB6JgAAgIQAAPoAAACA6AAAdTAAAOpgAAA6mAAAF3CculE8AAABTVBMVEUAAAAz/8wv0qEv0aEv0aAu0aAu0aAu0aAu0aAv0aEu0qEu0aAv2aEv0qEu0aGA//8v0qAu0aAw06Iu0qEu0qAv0qEu0aBA/78u0qEw368v0aBV/6ov0aIu0aAu0aA51KWJ5cmd6dJl3blN2K7m+fT///+S585O2K/r+vb7/v071KZP2K/r+/ZS2bBQ2K/s+/Yz0qJR2LDs+/dp3rvt+/f6/v1v371T2bHu+/du372m69ay7txw375U2bFt37z4/fym69cv0aBU2rLv+/j5/vxr3ry1792r7Ngv0aFV2rLv/Phq3rvG8uWu7dow0aFW2rLw/Pj4/vyx7ttX2rPx/Pho3row0qG/8eK07t1b27Tx/Plm3bm98OD8/v73/fsy0qK68OAx0qG37972/ftj3bhi3Lix7txh3Lez7tys7dn+///v+/dk3bg61KZX2rLweaptAAAAHnRSTlMAAS5tmL/e7Pk/neoHZtwBXOQkv79X8QGJBKABP9+P4cU3AAAAAWJLR0QlwwHJDwAAAhJJREFUSMedlulbEzEQh2evbtultxSo7QhIUFQERLwRENCKUm9FBaQcnuj//9Gnm0CT3WSzzXzZnXnybtNkjh9A3Czbcb2Mn836Gc91bAtSmJXLByhYkM/pyKFCESVWLAwlQKVyBRVWKZdUVLWGCXahKqeG65ho9WEJNDKKWhsdiVJjDT2F2BiL/FYqCrFxUcBS7JDtUziNtBQidy7Venqsfn4PpVp6CrF2du/lQSjEMsvDymBYheZnYTAKsRBWSnFQrNiro6Z+3aXxiUnezwFAXktdniKETHOBPIAV6KgrVwkhZOZaPxJYYOuo6zdIaLNczAZHQ92co9TcPBd0wE2mFm5RamaRj7rgJVKztym1dEcIe9BKou7eY9R9Md4CX/z/Dx4+6nvLZ9TjyOd8yPLu8gohZHWNeU/WKbWxGd1FVsSehsuetUPn+RajXmAcEzb5ki7c7iDiq9fUebMYo9CHDO+O05XkbQffvaevKx8kR5URL+DjJ8btfP7CqK+yE/Yi1z2/y7g9+tiXUuhGk+vbAeFsf1JKoRNL5e5hnzo6VqSBHS+c7s45daKgAktSpp3vjPqhoHplCrlYtPMzzCglFTYFSQtq//pN/pwqqbAFSRve339rSoo2PNP2atjMTUeH4aAyHYumQzj9yI9IDDOBYSpnTMWTVqrVFFLNVBiaytBwlDfjoreZTi73JHYrUWL/B2DsH8qUXbh9AAAARGVYSWZNTQAqAAAACAABh2kABAAAAAEAAAAaAAAAAAADoAEAAwAAAAEAAQAAoAIABAAAAAEAAABsoAMABAAAAAEAAABsAAAAAPnb2h4AAAARdEVYdGV4aWY6Q29sb3JTcGFjZQAxD5sCSQAAABh0RVh0ZXhpZjpFeGlmSW1hZ2VMZW5ndGgAMTA4FLb8MwAAABd0RVh0ZXhpZjpFeGlmSW1hZ2VXaWR0aAAxMDiJKXkhAAAAEnRFWHRleGlmOkV4aWZPZmZzZXQAMjZTG6JlAAAAAElFTkSuQmCC"

    val unselectedIcon =
        "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADYAAAA2CAMAAAC7m5rvAAAABGdBTUEAALGPC/xhBQAAACBjSFJNAAB6JgAAgIQAAPoAAACA6AAAdTAAAOpgAAA6mAAAF3CculE8AAAAn1BMVEUAAADMzMyeoaaeoaSdoKOdoKOdoKOdoKOdoKOeoaSeoaSdoKOhoaqeoaSdoaP///+eoKSdoKOgoqSdoaOdoKOdoKOdoKSdoaOdoKOfoaSdoKOdoKSdoaOeoqWiorm/v7+doaOdoKOdoaSeoqOfr6+doKOeoaOfoaWdoKOeoqWqqqqdoaSfoaOdoaOhoaijo6OlpaWeoqWdoKOdoKP////0oSVVAAAAM3RSTlMAAS5tmL/e7Pk/neoHZtwBXOQkv/PMppOGV/HOdzUDAYn7ny0EoK8h604BxxyzCgoEP9/pQNGOAAAAAWJLR0QPGLoA2QAAAblJREFUSMedlmu7gUAQgCe6KCKXCBXKrYNc5v//t/PMruM5pbRmvsjOvFlzB3gXrdXWDdPqdCzT0NstDRREs50uFqTr2E1kz+1jhfTd3gdo4A2xRobeoI4ajV9WE386C4LZ1J+8joxRNTVfPA2WYRT/HcZRuHweL+YV0GotlZskLavSZCN161VZtd1Jzf5QdZHDXmp329JvSeqY1f3v7Ci5n8KpvOHpXO/l80nes+ANcXTJP4X0ehFG//wyEj683OCj3AS3eMVhIOJ1yqFBruKe47+4e8Ib5yYK4Cz84skvPZFRWTMFkIk8k/npinipUAAifi49aZTzm4MadqB86VMd3ekFiRoFkJC1DQAOPaSqWErWDoBGtbxUpQCoHroatAgP1bGQ7FvQpo9IHYvIvg061XKsjsVU7zoYiOirUwA+NQh4IOL0G2yKiA+wEHH2DTZDRAs6iBh8gwWI2OFizEuaHJeY3AAww81MLmYqMwuHWaZg85oCswUxGx63vTKbufLoyIujgzmo1MZi/jYWuUNYfeSXVgzegsFdZ7jLU+OqNq5Z1biLIXcNJdHu70vvXW1dphX78XHF/gWXJ4h4XCN/mAAAAERlWElmTU0AKgAAAAgAAYdpAAQAAAABAAAAGgAAAAAAA6ABAAMAAAABAAEAAKACAAQAAAABAAAAbKADAAQAAAABAAAAbAAAAAD529oeAAAAEXRFWHRleGlmOkNvbG9yU3BhY2UAMQ+bAkkAAAAYdEVYdGV4aWY6RXhpZkltYWdlTGVuZ3RoADEwOBS2/DMAAAAXdEVYdGV4aWY6RXhpZkltYWdlV2lkdGgAMTA4iSl5IQAAABJ0RVh0ZXhpZjpFeGlmT2Zmc2V0ADI2UxuiZQAAAABJRU5ErkJggg=="

    /**
     * Both flags are observable so that changing them from the notify callbacks re-renders the vif
     * branch and the icon src.
     */
    private var isShowLeftButton by observable(ObservableThreadSafetyMode.NONE, false)
    private var isAllSelect by observable(ObservableThreadSafetyMode.NONE, false)

    // Refs returned by addNotify, needed to unregister the listeners in viewWillUnload
    lateinit var eventCallbackRef: String
    lateinit var selectAllEventCallbackRef: String

    override fun createAttr(): VideoInfoAttr {
        return VideoInfoAttr()
    }

    override fun createEvent(): LoadMoreHolder {
        return LoadMoreHolder()
    }

    override fun created() {
        super.created()
        eventCallbackRef = (acquireModule<NotifyModule>("KRNotifyModule")).addNotify("managerLoadingClick") {
            // A null payload, or any value other than 1, hides the checkbox.
            isShowLeftButton = it?.optInt("isShowButton") == 1
        }
        selectAllEventCallbackRef = (acquireModule<NotifyModule>("KRNotifyModule")).addNotify("offlineLoadingAllClick") {
            // Every row listening on this event gets the same value, so all rows show checked or
            // unchecked together.
            isAllSelect = it?.optInt("offlineAllClickParams") == 1
        }
    }

    override fun body(): ViewBuilder {
        // Inside the nested builders `this` is the child view, so the component is captured here.
        val ctx = this
        return {
            View {
                attr {
                    flexDirectionRow()
                    alignItemsCenter()
                }
                // Selection checkbox, only shown while the list is in edit mode
                vif({ ctx.isShowLeftButton }) {
                    View {
                        attr {
                            size(20f, 20f)
                            allCenter()
                        }
                        Image {
                            attr {
                                size(20f, 20f)
                                // The icon follows only the select-all broadcast; this view keeps
                                // no separate per-row selection.
                                src(if (ctx.isAllSelect) ctx.selectedIcon else ctx.unselectedIcon)
                            }
                            event {
                                click {
                                    // A tap is forwarded to the holder's callback; if none is set,
                                    // nothing happens.
                                    ctx.event.m_clickEvent?.invoke()
                                }
                            }
                        }
                    }
                }

                View {
                    attr {
                        marginLeft(16f)
                        flex(1f)
                    }
                    View {
                        attr {
                            flex(1f)
                            justifyContentSpaceBetween()
                            flexDirectionColumn()
                        }
                        View {
                            attr {
                                flexDirectionRow()
                                alignItemsCenter()
                            }
                            Text {
                                attr {
                                    lines(1)
                                    fontSize(15f)
                                    marginRight(6f)
                                    color(0xFF000000)
                                    marginBottom(3.5f)
                                    text(ctx.attr.m_title)
                                }

                            }
                        }

                        // Unlike the vif above, this plain branch is chosen once when the body is
                        // built, so a later change to m_isProgressPage does not switch it.
                        if (ctx.attr.m_isProgressPage) {
                            View {
                                attr {
                                    flexDirectionColumn()
                                }
                                View {
                                    attr {
                                        height(7f)
                                        backgroundColor(0xFFE1E1E1)
                                        marginBottom(3f)
                                        // A radius of half the 7f height gives the track fully
                                        // rounded ends; the fill uses the same value.
                                        borderRadius(3.5f)
                                        flexDirectionRow()
                                        alignItemsCenter()
                                    }
                                    View {
                                        attr {
                                            height(7f)
                                            backgroundColor(0xFF355FFF)
                                            // The fill is the only child of the row track, so its
                                            // flex share sets its width. For example, progress 40
                                            // gives flex 0.4, which is about 40% of the track.
                                            flex(ctx.attr.m_progress.toFloat() / 100f)
                                            borderRadius(3.5f)
                                        }
                                    }
                                }

                                Text {
                                    attr {
                                        fontSize(12f)
                                        fontWeightBold()
                                        // Shows the same raw m_progress value that sizes the bar,
                                        // for example "40%".
                                        text("${ctx.attr.m_progress}%")
                                    }
                                }
                            }

                        } else {
                            View {
                                attr {
                                    flexDirectionRow()
                                    alignItemsCenter()
                                }
                                Text {
                                    attr {
                                        fontSize(10f)
                                        text("加载中···")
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
     * Both refs are set in created(), so this must only run after created(). Each removeNotify
     * needs the event name together with the ref that addNotify returned.
     */
    override fun viewWillUnload() {
        super.viewWillUnload()
        (acquireModule<NotifyModule>("KRNotifyModule")).removeNotify(
            "managerLoadingClick",
            eventCallbackRef
        )
        (acquireModule<NotifyModule>("KRNotifyModule")).removeNotify(
            "offlineLoadingAllClick",
            selectAllEventCallbackRef
        )
    }
}
