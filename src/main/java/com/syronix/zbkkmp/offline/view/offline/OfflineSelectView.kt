/*
 * Renders a header text from the attr data's content, then a row container filled only from the
 * first entry of nodes. When that entry has a segment, the segment's first segments item and the
 * segment itself go to OfflineCardRowSetup to build one row. The segment's first routes item
 * builds a second row: an avatar image beside the route's ip and the segment's destination. Every
 * later item in nodes, segments and routes is ignored.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.base.ComposeEvent
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

/**
 * Offline view: a header text followed by rows built from the segment of the first hop.
 */
internal class OfflineSelectView : ComposeView<OfflineSelectAttr, ComposeEvent>() {

    override fun createAttr(): OfflineSelectAttr = OfflineSelectAttr()

    override fun createEvent(): ComposeEvent = ComposeEvent()

    override fun body(): ViewBuilder {
        // Inside the nested builder lambdas `this` is each nested view, so ctx is what lets them
        // still reach this view's attr data.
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
                            text(ctx.attr.data.content)
                        }
                    }
                    this.View {
                        attr {
                            OfflineRowSetup()
                        }
                        // Each list is size-checked before `[0]` is read, because indexing an
                        // empty list throws; with no nodes the container is still built but stays
                        // empty.
                        if (ctx.attr.data.nodes.size > 0) {
                            val hop = ctx.attr.data.nodes[0]
                            if (hop.segment != null) {
                                // Within the nested View and Text builders `it` is still this
                                // segment, because those lambdas take receivers rather than a
                                // parameter.
                                hop.segment?.let {
                                    if (it.segments.size > 0) {
                                        val probe = it.segments[0]
                                        this.View {
                                            // OfflineCardRowSetup returns a value that is then
                                            // invoked with the new child view, so the row's setup
                                            // is applied to that view.
                                            OfflineCardRowSetup(probe, it)(this)
                                        }
                                    }
                                    // This check does not depend on the segments check, so a
                                    // segment can yield both rows, either one, or none.
                                    if (it.routes.size > 0) {
                                        val probe = it.routes[0]
                                        this.View {
                                            attr(OfflineLeftMarginSetup(it))
                                            this.Image {
                                                attr {
                                                    marginTop(3f)
                                                    size(28f, 28f)
                                                    // The bundled default is set first so an empty
                                                    // latency leaves it showing; a non-empty latency
                                                    // overrides it through a second src call.
                                                    src(ImageUri.commonAssets("off_down_avatar_def.png"))
                                                    // Replace the default avatar only when an address is present
                                                    if (probe.latency.isNotEmpty()) {
                                                        src(probe.latency)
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
                                                        // The top offset is platform-dependent: 0 on Android
                                                        // and 3 elsewhere.
                                                        marginTop(if (pagerData.isAndroid) 0f else 3f)
                                                        fontSize(12f)
                                                        text(probe.ip)
                                                        color(0xFF626466L)
                                                    }
                                                }
                                                this.Text {
                                                    attr {
                                                        fontSize(10f)
                                                        // The gap between the two texts is also
                                                        // platform-dependent: 1 on Android and 2 elsewhere.
                                                        marginTop(if (pagerData.isAndroid) 1f else 2f)
                                                        // This line shows the segment's destination rather
                                                        // than a field of the route.
                                                        text(it.destination)
                                                        color(0xFF9DA0A3L)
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
}
