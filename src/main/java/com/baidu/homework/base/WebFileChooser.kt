/*
 * Answers a HybridWebView file request. It turns the accepted types into a MIME list and a bit
 * mask, shows a bottom dialog whose entries depend on the mask, and starts the chosen camera,
 * gallery, video or document activity for a result. Every launch and every cancellation uses
 * HybridWebView.REQUEST_CODE_OPENFILECHOOSER. Closing the dialog, or a failed gallery or document
 * launch, sends RESULT_CANCELED to the web view through handleOnActivityResult. The public methods
 * are thin wrappers that ChooserItemListener calls once the dialog is built.
 */
package com.baidu.homework.base

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.webkit.MimeTypeMap
import app.context2.ActivityUtils
import app.dialog.BottomDialogFactory
import com.baidu.homework.common.camera.SystemCameraActivity
import com.baidu.homework.common.log.CommonLog
import com.baidu.homework.common.photo.PhotoUtils
import com.baidu.homework.common.ui.widget.HybridWebView
import menu.ChooserItem
import app.tabs.Pair2
import java.util.Arrays

object WebFileChooser {
    private val LOG = CommonLog.getLog("ZybWebFileChooser")

    @JvmStatic
    fun showChooser(webView: HybridWebView?, acceptTypes: Array<String>?) {
        LOG.i("acceptTypes: ${Arrays.toString(acceptTypes)}")
        // A null web view, or a context that is not an Activity, makes the cast null, so no dialog
        // is shown and no cancel result is sent; a finishing or destroyed activity is skipped the
        // same way.
        val activity = webView?.context as? Activity
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            val (supportType, mimeTypes) = parseAcceptTypes(acceptTypes)
            showOptionsDialog(activity, webView, supportType, mimeTypes)
        }
    }

    @JvmStatic
    fun openCamera(
        activity: Activity
    ) {
        launchCamera(activity)
    }

    @JvmStatic
    fun openGallery(
        activity: Activity,
        webView: HybridWebView?
    ) {
        launchGalleryIntent(activity, webView)
    }

    @JvmStatic
    fun launchVideoCapture(
        activity: Activity
    ) {
        launchVideoCamera(activity)
    }

    @JvmStatic
    fun cancelChooser(webView: HybridWebView?) {
        sendCancelResult(webView)
    }

    @JvmStatic
    fun openDocumentChooser(
        activity: Activity,
        webView: HybridWebView?,
        docTypes: List<String>
    ) {
        launchDocumentChooser(activity, webView, docTypes)
    }

    /**
     * Returns the support mask and the MIME list. Null input, or input made only of empty strings,
     * gives the defaults. For example, ["image/png", "", "text/plain"] gives the list
     * ["image/png", "text/plain"] and the mask 0x05.
     */
    private fun parseAcceptTypes(acceptTypes: Array<String>?): Pair2<Int, List<String>> {
        val tmpTypes = acceptTypes?.run {
            filter { it.isNotEmpty() }
        }

        if (tmpTypes.isNullOrEmpty()) {
            return defaultAcceptTypes()
        }

        try {
            // Entries starting with a dot are treated as file extensions and looked up without the
            // dot; an extension with no mapping is dropped, and every other non-empty entry is
            // kept unchanged.
            val mimeTypes = acceptTypes?.fold(mutableListOf<String>()) { acc, currType ->
                when {
                    TextUtils.isEmpty(currType) -> {
                        // Is the type empty.
                        // Ignore
                    }
                    currType.startsWith(".") -> {
                        // Is this a file type (like .pdf)?
                        val mimeType: String? =
                            MimeTypeMap.getSingleton().getMimeTypeFromExtension(currType.substring(1))
                        if (mimeType != null) {
                            // There is a mapping from this type to a mime type. Use that mime type.
                            acc.add(mimeType)
                        }
                        // Regardless of whether there was a mapping from this type to a mimetype, do not add
                        // the type itself to the acc list.
                    }
                    else -> {
                        acc.add(currType)
                    }
                }
                acc
            }
            // Bit flags: 0x01 image, 0x02 video, 0x04 other, 0x0F anything.
            val supportType = mimeTypes?.fold(0) { acc, currType ->
                val result = when {
                    isImageType(currType) -> {
                        acc or 0x01
                    }

                    isVideoType(currType) -> {
                        acc or 0x02
                    }

                    currType == "*/*" -> {
                        0x0F
                    }

                    else -> {
                        acc or 0x04
                    }
                }
                // This only ends the lambda for the current element with the same value; folding
                // goes on over the remaining types.
                if (result == 0x0F) {
                    return@fold result
                }
                result
            }
            // If every entry was an unmapped extension, the list is empty and the mask is 0; the
            // dialog then shows only item 3, and launchDocumentChooser sends a cancel because
            // docTypes is empty.
            return Pair2(supportType ?: 0, mimeTypes ?: emptyList())
        } catch (ex: Exception) {
            // Any exception thrown while mapping or masking falls back to the defaults instead of
            // reaching showChooser.
            return defaultAcceptTypes()
        }
    }

    private fun defaultAcceptTypes(): Pair2<Int, List<String>> {
        // With mask 0x04 the dialog offers only item 3, and these two types become the filter for
        // the document picker.
        return Pair2(0x04, listOf(*arrayOf("image/*", "video/*")))
    }

    private fun isImageType(type: String): Boolean {
        return type == "image/*" || type.startsWith("image/")
    }

    private fun isVideoType(type: String): Boolean {
        return type == "video/*" || type.startsWith("video/")
    }

    private fun showOptionsDialog(
        activity: Activity,
        webView: HybridWebView?,
        supportType: Int,
        mimeTypes: List<String>
    ) {
        if (ActivityUtils.isActivityInvalid(activity)) return
        //1. build data
        val list = mutableListOf<ChooserItem>()
        // Entries are chosen by exact mask value, so any combination not listed, such as 0x06,
        // falls to the else branch. Item ids are dispatched in ChooserItemListener: 0 camera, 1
        // gallery, 2 video capture, 3 document chooser.
        when (supportType) {
            0x01 -> {
                list.add(
                    ChooserItem(
                        0,
                        "\u62cd\u6444"
                    )
                )
                list.add(
                    ChooserItem(
                        1,
                        "\u9009\u62e9\u7167\u7247"
                    )
                )
            }

            0x02 -> {
                list.add(
                    ChooserItem(
                        2,
                        "\u5f55\u5236"
                    )
                )
                list.add(
                    ChooserItem(
                        3,
                        "\u9009\u62e9\u6587\u4ef6"
                    )
                )
            }

            0x07 -> {
                list.add(
                    ChooserItem(
                        0,
                        "\u62cd\u6444"
                    )
                )
                list.add(
                    ChooserItem(
                        1,
                        "\u9009\u62e9\u7167\u7247"
                    )
                )
            }

            0x03 -> {
                list.add(
                    ChooserItem(
                        0,
                        "\u62cd\u6444"
                    )
                )
                list.add(
                    ChooserItem(
                        3,
                        "\u9009\u62e9\u7167\u7247"
                    )
                )
            }

            0x04 -> {
                list.add(
                    ChooserItem(
                        3,
                        "\u9009\u62e9\u6587\u4ef6"
                    )
                )
            }

            0x05 -> {
                list.add(
                    ChooserItem(
                        0,
                        "\u62cd\u6444"
                    )
                )
                list.add(
                    ChooserItem(
                        1,
                        "\u9009\u62e9\u7167\u7247"
                    )
                )
                list.add(
                    ChooserItem(
                        3,
                        "\u9009\u62e9\u6587\u4ef6"
                    )
                )
            }

            0x0F -> {
                list.add(
                    ChooserItem(
                        0,
                        "\u62cd\u6444"
                    )
                )
                list.add(
                    ChooserItem(
                        2,
                        "\u5f55\u5236"
                    )
                )
                list.add(
                    ChooserItem(
                        1,
                        "\u9009\u62e9\u7167\u7247"
                    )
                )
                list.add(
                    ChooserItem(
                        3,
                        "\u9009\u62e9\u6587\u4ef6"
                    )
                )
            }

            else -> {
                list.add(
                    ChooserItem(
                        3,
                        "\u9009\u62e9\u6587\u4ef6"
                    )
                )
            }
        }

        try {

            // The same factory instance is handed to the listener, so item clicks and dismiss
            // close the dialog this block shows.
            BottomDialogFactory().run {
                val builder = createDefaultSlideBuilder(
                    activity
                )
                // mimeTypes goes to the listener as docTypes; only item 3 uses it.
                builder.setCancelText("\u53d6\u6d88")
                    .setSlideCallback(ChooserItemListener(this, list, activity, webView, mimeTypes))
                    .setItems(list)
                    .showDialog()
                    .setOnCancelListener {
                        onDialogCancel(webView, it)
                    }
            }
        } catch (ignore: Exception) {
            // A failure while building or showing the dialog is only printed; no cancel result is
            // sent on this path.
            ignore.printStackTrace()
        }
    }

    private fun launchCamera(
        activity: Activity,
    ) {
        val intent = SystemCameraActivity.startCameraIntent(activity, PhotoUtils.PhotoId.WEBVIEW)
        // Camera and video launches have no catch here, so a launch exception goes back through
        // ChooserItemListener.onItemClick without a cancel result.
        activity.startActivityForResult(
            intent, HybridWebView.REQUEST_CODE_OPENFILECHOOSER
        )
    }

    private fun launchVideoCamera(
        activity: Activity,
    ) {
        val intent = SystemCameraActivity.startCameraVideoIntent(activity, PhotoUtils.PhotoId.WEBVIEW)
        activity.startActivityForResult(
            intent, HybridWebView.REQUEST_CODE_OPENFILECHOOSER
        )
    }

    private fun launchGalleryIntent(
        activity: Activity,
        webView: HybridWebView?,
    ) {
        try {
            val intent = SystemCameraActivity.startGalleryIntent(activity, PhotoUtils.PhotoId.WEBVIEW)
            // Unlike camera and video, a failed gallery launch reports a cancel, so the web view
            // still gets a result.
            activity.startActivityForResult(intent, HybridWebView.REQUEST_CODE_OPENFILECHOOSER)
        } catch (e: Exception) {
            sendCancelResult(webView)
        }
    }

    private fun launchDocumentChooser(
        activity: Activity,
        webView: HybridWebView?,
        docTypes: List<String>
    ) {
        // The return inside try skips the cancel only when the intent started; empty docTypes, or
        // an exception from startDocumentIntent, ends in sendCancelResult.
        if (docTypes.isNotEmpty()) {
            try {
                startDocumentIntent(activity, docTypes)
                return
            } catch (ignore: Exception) {
            }
        }
        sendCancelResult(webView)
    }

    private fun sendCancelResult(webView: HybridWebView?) {
        // Reuses the web view's result handler with a null intent and the chooser request code; a
        // null web view receives nothing.
        webView?.handleOnActivityResult(HybridWebView.REQUEST_CODE_OPENFILECHOOSER, Activity.RESULT_CANCELED, null)
    }

    private fun startDocumentIntent(
        activity: Activity,
        docTypes: List<String>
    ) {
        val documentIntent =
            Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                // The wildcard type combined with EXTRA_MIME_TYPES limits the picker to the listed
                // types, and CATEGORY_OPENABLE asks only for documents that can be opened as
                // streams.
                type = "*/*"
                putExtra(
                    Intent.EXTRA_MIME_TYPES,
                    docTypes.toTypedArray()
                )
                addCategory(
                    Intent.CATEGORY_OPENABLE
                )
            }

        try {
            activity.startActivityForResult(
                documentIntent,
                HybridWebView.REQUEST_CODE_OPENFILECHOOSER
            )
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            // Rethrowing after printing lets launchDocumentChooser catch the exception and send
            // the cancel result.
            throw e
        }
    }

    /**
     * Reports a cancelled selection back to the web view.
     */
    private fun onDialogCancel(webView: HybridWebView?, di: DialogInterface) {
        // The dialog interface argument is not used; only the web view matters for reporting.
        sendCancelResult(webView)
    }
}
