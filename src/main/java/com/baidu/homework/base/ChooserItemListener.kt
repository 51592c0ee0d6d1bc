/*
 * Connects the bottom chooser dialog to WebFileChooser. Closing the dialog reports a cancelled
 * result to the web view. Tapping an entry closes the dialog and starts the action chosen by that
 * entry's itemId, passing along the MIME types collected when the dialog was built.
 */
package com.baidu.homework.base

import android.app.Activity
import android.view.View
import app.dialog.BottomDialogFactory
import com.baidu.homework.common.ui.widget.HybridWebView
import callback.SlideCallback
import menu.ChooserItem

class ChooserItemListener(
    private val factory: BottomDialogFactory,
    private val items: List<ChooserItem>,
    private val activity: Activity,
    private val webView: HybridWebView?,
    private val docTypes: List<String>
) : SlideCallback {

    override fun dismiss() {
        factory.dismissDialog()
        WebFileChooser.cancelChooser(webView)
    }

    override fun onItemClick(view: View, position: Int) {
        factory.dismissDialog()
        val item = items[position]
        // Dispatch uses itemId, not position, so the order of the items does not matter; an itemId
        // outside 0 to 3 only runs dismissDialog and sends no result.
        when (item.itemId) {
            0 -> WebFileChooser.openCamera(activity)
            1 -> WebFileChooser.openGallery(activity, webView)
            2 -> WebFileChooser.launchVideoCapture(activity)
            3 -> WebFileChooser.openDocumentChooser(
                activity,
                webView,
                docTypes
            )
        }
    }

}
