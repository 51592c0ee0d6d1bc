package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.base.ComposeEvent
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.handler.observable

/**
 * Offline view: a header text followed by rows built from the segment of the first hop.
 */
internal class OfflineSelectView : ComposeView<OfflineSelectAttr, ComposeEvent>() {

    override fun createAttr(): OfflineSelectAttr = OfflineSelectAttr()

    override fun createEvent(): ComposeEvent = ComposeEvent()

    override fun body(): ViewBuilder {
        // Captured because inside the nested builder and attr lambdas `this` is the child view or
        // its attributes, so `ctx.attr` is the only way back to this view's data.
        val ctx = this
        return {
            View {
                View {
                    this.Text {
                        attr {
                            color(0xFF9DA0A3L)
                            fontSize(12f)
                            marginTop(12f)
                            lineHeight(12f)
                            text(ctx.attr.data.title)
                        }
                    }
                    this.View {
                        attr {
                            OfflineRowSetup()
                        }
                        // Only the first hop is read; with no hops the header still renders above
                        // an empty row container.
                        if (ctx.attr.data.hops.size > 0) {
                            val hop = ctx.attr.data.hops[0]
                            // A null segment leaves the row container empty, the same as having no
                            // hops.
                            if (hop.segment != null) {
                                hop.segment?.let {
                                    // The card row uses only the first probe and is skipped when
                                    // there are none, without affecting the reply row below.
                                    if (it.probes.size > 0) {
                                        val probe = it.probes[0]
                                        this.View {
                                            attr {
                                                OfflineCardRowSetup(probe, it)
                                            }
                                        }
                                    }
                                    // The reply row is decided independently of the probe card, so
                                    // either, both or neither may appear; only the first reply is
                                    // shown.
                                    if (it.replies.size > 0) {
                                        val probe = it.replies[0]
                                        this.View {
                                            attr {
                                                OfflineLeftMarginSetup(it)
                                            }
                                            this.Image {
                                                attr {
                                                    marginTop(3f)
                                                    size(28f, 28f)
                                                    // The bundled asset is set first so that an empty
                                                    // host still leaves an avatar in the 28×28 slot.
                                                    src(ImageUri.commonAssets("off_down_avatar_def.png"))
                                                    // Replace the default avatar only when an address is present
                                                    if (probe.host.isNotEmpty()) {
                                                        src(probe.host)
                                                    }
                                                }
                                            }
                                            this.View {
                                                attr {
                                                    flexDirectionColumn()
                                                    marginLeft(8f)
                                                }
                                                this.Text {
                                                    attr {
                                                        // Top spacing depends on the platform: 0f on Android
                                                        // and 3f elsewhere.
                                                        marginTop(if (pagerData.isAndroid) 0f else 3f)
                                                        fontSize(12f)
                                                        text(probe.ip)
                                                        color(0xFF626466L)
                                                    }
                                                }
                                                this.Text {
                                                    attr {
                                                        fontSize(10f)
                                                        marginTop(if (pagerData.isAndroid) 1f else 2f)
                                                        text(it.destination)
                                                        color(0xFFFF9DA0A3L)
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
        }
    }

    /**
     * Observable, so any view that reads this property while building is refreshed when a
     * notification flips it.
     */
    internal var isShowLeftButton by observable(false)
    internal var isAllSelect by observable(false)
    /**
     * Assigned in created() and read in viewWillUnload(); if created() never ran, the read there
     * throws UninitializedPropertyAccessException.
     */
    lateinit var eventCallbackRef: String
    lateinit var selectAllEventCallbackRef: String

    override fun created() {
        super.created()
        // The returned reference is kept so viewWillUnload() can remove this exact listener. The
        // flag becomes true only when isShowButton is 1. Any other value, or a payload that is not
        // a JSONObject, sets it to false.
        eventCallbackRef = acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).addNotify("managerOfflineClick") {jsonData ->
            val jsonObject = jsonData as? JSONObject
            isShowLeftButton = jsonObject?.optInt("isShowButton") == 1
        }
        // Same pattern as above. Only offlineAllClickParams equal to 1 selects all, and a missing
        // or non-JSONObject payload clears it.
        selectAllEventCallbackRef = acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).addNotify("offlineCourseAllClick"){jsonData ->
            val jsonObject = jsonData as? JSONObject
            isAllSelect = jsonObject?.optInt("offlineAllClickParams") == 1
        }
    }

    /**
     * Unregisters both listeners so that later notifications do not write into an unloaded view.
     */
    override fun viewWillUnload() {
        super.viewWillUnload()
        // The event names must match the ones passed to addNotify in created(), or the listener is
        // not removed.
        acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).removeNotify("managerOfflineClick",eventCallbackRef)
        acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).removeNotify("offlineCourseAllClick",selectAllEventCallbackRef)
    }
    /**
     * Inline PNG data URI, so the image needs no file or network load.
     */
    val iconPrimary = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADYAAAA2CAMAAAC7m5rvAAAABGdBTUEAALGPC/xhBQAAACBjSFJNAAB6JgAAgIQAAPoAAACA6AAAdTAAAOpgAAA6mAAAF3CculE8AAABTVBMVEUAAAAz/8wv0qEv0aEv0aAu0aAu0aAu0aAu0aAv0aEu0qEu0aAv2aEv0qEu0aGA//8v0qAu0aAw06Iu0qEu0qAv0qEu0aBA/78u0qEw368v0aBV/6ov0aIu0aAu0aA51KWJ5cmd6dJl3blN2K7m+fT///+S585O2K/r+vb7/v071KZP2K/r+/ZS2bBQ2K/s+/Yz0qJR2LDs+/dp3rvt+/f6/v1v371T2bHu+/du372m69ay7txw375U2bFt37z4/fym69cv0aBU2rLv+/j5/vxr3ry1792r7Ngv0aFV2rLv/Phq3rvG8uWu7dow0aFW2rLw/Pj4/vyx7ttX2rPx/Pho3row0qG/8eK07t1b27Tx/Plm3bm98OD8/v73/fsy0qK68OAx0qG37972/ftj3bhi3Lix7txh3Lez7tys7dn+///v+/dk3bg61KZX2rLweaptAAAAHnRSTlMAAS5tmL/e7Pk/neoHZtwBXOQkv79X8QGJBKABP9+P4cU3AAAAAWJLR0QlwwHJDwAAAhJJREFUSMedlulbEzEQh2evbtultxSo7QhIUFQERLwRENCKUm9FBaQcnuj//9Gnm0CT3WSzzXzZnXnybtNkjh9A3Czbcb2Mn836Gc91bAtSmJXLByhYkM/pyKFCESVWLAwlQKVyBRVWKZdUVLWGCXahKqeG65ho9WEJNDKKWhsdiVJjDT2F2BiL/FYqCrFxUcBS7JDtUziNtBQidy7Venqsfn4PpVp6CrF2du/lQSjEMsvDymBYheZnYTAKsRBWSnFQrNiro6Z+3aXxiUnezwFAXktdniKETHOBPIAV6KgrVwkhZOZaPxJYYOuo6zdIaLNczAZHQ92co9TcPBd0wE2mFm5RamaRj7rgJVKztym1dEcIe9BKou7eY9R9Md4CX/z/Dx4+6nvLZ9TjyOd8yPLu8gohZHWNeU/WKbWxGd1FVsSehsuetUPn+RajXmAcEzb5ki7c7iDiq9fUebMYo9CHDO+O05XkbQffvaevKx8kR5URL+DjJ8btfP7CqK+yE/Yi1z2/y7g9+tiXUuhGk+vbAeFsf1JKoRNL5e5hnzo6VqSBHS+c7s45daKgAktSpp3vjPqhoHplCrlYtPMzzCglFTYFSQtq//pN/pwqqbAFSRve339rSoo2PNP2atjMTUeH4aAyHYumQzj9yI9IDDOBYSpnTMWTVqrVFFLNVBiaytBwlDfjoreZTi73JHYrUWL/B2DsH8qUXbh9AAAARGVYSWZNTQAqAAAACAABh2kABAAAAAEAAAAaAAAAAAADoAEAAwAAAAEAAQAAoAIABAAAAAEAAABsoAMABAAAAAEAAABsAAAAAPnb2h4AAAARdEVYdGV4aWY6Q29sb3JTcGFjZQAxD5sCSQAAABh0RVh0ZXhpZjpFeGlmSW1hZ2VMZW5ndGgAMTA4FLb8MwAAABd0RVh0ZXhpZjpFeGlmSW1hZ2VXaWR0aAAxMDiJKXkhAAAAEnRFWHRleGlmOkV4aWZPZmZzZXQAMjZTG6JlAAAAAElFTkSuQmCC"
    val iconSecondary = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADYAAAA2CAMAAAC7m5rvAAAABGdBTUEAALGPC/xhBQAAACBjSFJNAAB6JgAAgIQAAPoAAACA6AAAdTAAAOpgAAA6mAAAF3CculE8AAAAn1BMVEUAAADMzMyeoaaeoaSdoKOdoKOdoKOdoKOdoKOeoaSeoaSdoKOhoaqeoaSdoaP///+eoKSdoKOgoqSdoaOdoKOdoKOdoKSdoaOdoKOfoaSdoKOdoKSdoaOeoqWiorm/v7+doaOdoKOdoaSeoqOfr6+doKOeoaOfoaWdoKOeoqWqqqqdoaSfoaOdoaOhoaijo6OlpaWeoqWdoKOdoKP////0oSVVAAAAM3RSTlMAAS5tmL/e7Pk/neoHZtwBXOQkv/PMppOGV/HOdzUDAYn7ny0EoK8h604BxxyzCgoEP9/pQNGOAAAAAWJLR0QPGLoA2QAAAblJREFUSMedlmu7gUAQgCe6KCKXCBXKrYNc5v//t/PMruM5pbRmvsjOvFlzB3gXrdXWDdPqdCzT0NstDRREs50uFqTr2E1kz+1jhfTd3gdo4A2xRobeoI4ajV9WE386C4LZ1J+8joxRNTVfPA2WYRT/HcZRuHweL+YV0GotlZskLavSZCN161VZtd1Jzf5QdZHDXmp329JvSeqY1f3v7Ci5n8KpvOHpXO/l80nes+ANcXTJP4X0ehFG//wyEj683OCj3AS3eMVhIOJ1yqFBruKe47+4e8Ib5yYK4Cz84skvPZFRWTMFkIk8k/npinipUAAifi49aZTzm4MadqB86VMd3ekFiRoFkJC1DQAOPaSqWErWDoBGtbxUpQCoHroatAgP1bGQ7FvQpo9IHYvIvg061XKsjsVU7zoYiOirUwA+NQh4IOL0G2yKiA+wEHH2DTZDRAs6iBh8gwWI2OFizEuaHJeY3AAww81MLmYqMwuHWaZg85oCswUxGx63vTKbufLoyIujgzmo1MZi/jYWuUNYfeSXVgzegsFdZ7jLU+OqNq5Z1biLIXcNJdHu70vvXW1dphX78XHF/gWXJ4h4XCN/mAAAAERlWElmTU0AKgAAAAgAAYdpAAQAAAABAAAAGgAAAAAAA6ABAAMAAAABAAEAAKACAAQAAAABAAAAbKADAAQAAAABAAAAbAAAAAD529oeAAAAEXRFWHRleGlmOkNvbG9yU3BhY2UAMQ+bAkkAAAAYdEVYdGV4aWY6RXhpZkltYWdlTGVuZ3RoADEwOBS2/DMAAAAXdEVYdGV4aWY6RXhpZkltYWdlV2lkdGgAMTA4iSl5IQAAABJ0RVh0ZXhpZjpFeGlmT2Zmc2V0ADI2UxuiZQAAAABJRU5ErkJggg=="
}
