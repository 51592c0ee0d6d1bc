/*
 * Shows a footer with the available and used offline storage and keeps it current from platform
 * notifications. In created, the two observable strings are seeded from the shared
 * LessonSelectState. A handler is then registered for "offlineUpdateSpace". Each notification
 * rewrites the strings, which refreshes the bound Text views, and copies them back into
 * LessonSelectState so a later instance starts from the latest values. The token saved at
 * registration must be passed to removeNotify in viewWillUnload.
 */
package com.syronix.zbkkmp.offline.view

import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ComposeEvent
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.ObservableThreadSafetyMode
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import com.syronix.zbkkmp.base.BridgeHelper
import com.syronix.zbkkmp.offline.util.LessonSelectState

class OfflineSpaceView : ComposeView<TextAttr2, ComposeEvent>() {

    /**
     * Used-space text bound to the fourth Text and mirrored into LessonSelectState.subtitle; being
     * observable, assigning it updates the rendered text.
     */
    private var mAllReadyUseSpaceContent by observable(ObservableThreadSafetyMode.NONE, "")
    /**
     * Available-space text bound to the second Text and mirrored into LessonSelectState.title.
     */
    private var mAvailableSpaceContent by observable(ObservableThreadSafetyMode.NONE, "")
    /**
     * Subscription token from addNotify; lateinit, so viewWillUnload depends on created having run
     * first or the read throws.
     */
    lateinit var eventCallbackRef: String

    override fun body(): ViewBuilder {
        return {
            View {
                attr {
                    flexDirectionColumn()
                    alignItemsCenter()
                    backgroundColor(Color.WHITE)
                    paddingTop(10f)
                    paddingBottom(if (pagerData.isAndroid) 10f else 27f)
                    // Heights equal padding plus a 26f content block. On Android that is 10 + 10 +
                    // 26 = 46; on iOS it is 10 + 27 + 26 = 63.
                    size(this.pagerData.pageViewWidth, if (pagerData.isAndroid) 46f else 63f)
                }
                View {
                    attr {
                        flexDirectionRow()
                        height(10f)
                    }
                    Text {
                        attr {
                            fontSize(10f)
                            text("可用空间：")
                            color(0x3D000000)
                        }
                    }
                    Text {
                        attr {
                            fontSize(10f)
                            text(mAvailableSpaceContent)
                            color(0xFF2ED1A0)
                        }
                    }
                    Text {
                        attr {
                            fontSize(10f)
                            text("   已用：")
                            color(0x3D000000)
                        }
                    }
                    Text {
                        attr {
                            fontSize(10f)
                            text(mAllReadyUseSpaceContent)
                            color(0xFF2ED1A0)
                        }
                    }
                }
                Text {
                    attr {
                        height(
                            if (pagerData.isIOS) {
                                11f
                            } else {
                                10f
                            }
                        )
                        fontSize(10f)
                        marginTop(
                            if (pagerData.isIOS) {
                                5f
                            } else {
                                6f
                            }
                        )
                        text("请前往 课程主页-下载课程 下载更多内容")
                        color(0x3D000000)
                    }
                }
            }
        }
    }

    override fun createEvent(): ComposeEvent {
        return ComposeEvent()
    }

    override fun createAttr(): TextAttr2 {
        return TextAttr2()
    }

    override fun created() {
        super.created()
        BridgeHelper.log("OfflineSpaceView created")
        // Seeding from shared state lets a newly created view show the last reported values before
        // any notification arrives.
        mAllReadyUseSpaceContent = LessonSelectState.instance.subtitle
        mAvailableSpaceContent = LessonSelectState.instance.title
        eventCallbackRef =
            (acquireModule("KRNotifyModule") as NotifyModule).addNotify("offlineUpdateSpace") { data: JSONObject? ->
                BridgeHelper.log("OfflineSpaceView 收到通知")
                // A null payload is ignored, leaving both strings and the shared state untouched.
                data?.let {
                    val available = data.optString("availableSpace")
                    val alreadyUse = data.optString("alreadyUseSpace")
                    BridgeHelper.log("OfflineSpaceView available= $available  alreadyUse= $alreadyUse")
                    // On OhOs the last two characters are split off with a space, e.g. "12.5GB"
                    // becomes "12.5 GB". This is done only when both values are non-empty;
                    // otherwise nothing is assigned, but the write-back below still runs with the
                    // current values.
                    if (pagerData.isOhOs){
                        // Separate the two-character unit from the number
                        if (available.isNotEmpty() && alreadyUse.isNotEmpty()){
                            val availablePrefix = available.substring(0,available.length - 2)
                            val availableSuffix = available.substring(available.length - 2,available.length)
                            mAvailableSpaceContent = "$availablePrefix $availableSuffix"

                            val alreadyUsePrefix = alreadyUse.substring(0,alreadyUse.length - 2)
                            val alreadyUseSuffix = alreadyUse.substring(alreadyUse.length - 2,alreadyUse.length)
                            mAllReadyUseSpaceContent = "${alreadyUsePrefix} ${alreadyUseSuffix}"
                        }
                    } else {
                        // Other platforms display the strings exactly as received, including empty
                        // ones.
                        mAvailableSpaceContent = available
                        mAllReadyUseSpaceContent = alreadyUse
                    }
                    // Write-back keeps LessonSelectState in step with what is on screen, for the
                    // seeding step in created.
                    LessonSelectState.instance.subtitle = mAllReadyUseSpaceContent
                    LessonSelectState.instance.title = mAvailableSpaceContent
                }
            }
    }

    override fun viewWillUnload() {
        super.viewWillUnload()
        BridgeHelper.log("OfflineSpaceView viewWillUnload")
        (acquireModule("KRNotifyModule") as NotifyModule).removeNotify(
            "offlineUpdateSpace",eventCallbackRef
        )
    }
}
