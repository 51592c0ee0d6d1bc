/*
 * Attaches DownloadTipTextAttrBuilder's styling to the text view that EmptyContentBuilder adds as
 * its third child, after the image and the title.
 */
package com.syronix.zbkkmp.offline.view

import com.tencent.kuikly.core.views.TextView

internal class DownloadTipTextBuilder private constructor() : (TextView) -> Unit {

    companion object {
        val instance: DownloadTipTextBuilder = DownloadTipTextBuilder()
    }

    override fun invoke(view: TextView) {
        view.attr(DownloadTipTextAttrBuilder.instance)
    }
}
