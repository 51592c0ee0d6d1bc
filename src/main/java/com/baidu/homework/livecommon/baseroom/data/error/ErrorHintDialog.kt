/*
 * Shows an error hint as a dialog with a title, content, footer and close button, built from a
 * fixed layout. The views are looked up once in the constructor, so the setters work right after
 * creation and return the dialog for chaining, as in
 * ErrorHintDialog(ctx).setTitleText(t).setContent(c).show(). Each method first asks PatchProxy,
 * and when the proxy reports isSupported its result is returned and the body is skipped. A setter
 * whose view is missing from the layout, or whose text is empty, leaves the layout's own value in
 * place.
 */
package com.baidu.homework.livecommon.baseroom.data.error

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.baidu.homework.livecommon.R

class ErrorHintDialog(context: Context) : Dialog(context, R.style.NoBackgroundDialog) {

    private var closeView: TextView? = null
    private var titleView: TextView? = null
    private var contentView: TextView? = null
    private var footerView: TextView? = null

    init {
        initView()
    }

    private fun initView() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 12543, emptyArray<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        setContentView(R.layout.common_error_dialog_hint_layout)
        // Taps outside the dialog do not close it, so the close view is the on-screen way to
        // dismiss it.
        setCanceledOnTouchOutside(false)
        closeView = findViewById(R.id.close_view)
        titleView = findViewById(R.id.title_view)
        footerView = findViewById(R.id.footer_view)
        contentView = findViewById(R.id.content_view)
        if (closeView != null) {
            closeView!!.setOnClickListener { this.onCloseClick(it) }
        }
    }

    private fun onCloseClick(v: View) {
        if (PatchProxy.proxy(arrayOf<Any>(this, v), null, changeQuickRedirect, true, 12549, arrayOf<Class<*>>(ErrorHintDialog::class.java, View::class.java), Void.TYPE).isSupported) {
            return
        }
        this.dismiss()
    }

    fun setTitleText(title: String): ErrorHintDialog {
        val result = PatchProxy.proxy(arrayOf<Any>(title), this, changeQuickRedirect, false, 12544, arrayOf<Class<*>>(String::class.java), ErrorHintDialog::class.java)
        if (result.isSupported) {
            return result.result as ErrorHintDialog
        }
        // An empty title is ignored rather than clearing the text, so this setter cannot blank a
        // title once it is set.
        if (!TextUtils.isEmpty(title) && titleView != null) {
            titleView!!.text = title
        }
        return this
    }


    fun setFooterVisible(visible: Boolean): ErrorHintDialog {
        // The flag is passed to the proxy as a byte, 1 for true and 0 for false.
        val result = PatchProxy.proxy(arrayOf<Any>(if (visible) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 12545, arrayOf<Class<*>>(java.lang.Boolean.TYPE), ErrorHintDialog::class.java)
        if (result.isSupported) {
            return result.result as ErrorHintDialog
        }
        if (footerView == null) {
            return this
        }
        // GONE, not INVISIBLE, so a hidden footer takes no space in the layout.
        footerView!!.visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }

    fun setContentGravity(gravity: Int): ErrorHintDialog {
        val result = PatchProxy.proxy(arrayOf<Any>(gravity), this, changeQuickRedirect, false, 12547, arrayOf(Int::class.javaPrimitiveType), ErrorHintDialog::class.java)
        if (result.isSupported) {
            return result.result as ErrorHintDialog
        }
        if (contentView == null) {
            return this
        }
        // Expects android.view.Gravity flags, such as Gravity.CENTER or Gravity.START.
        contentView!!.gravity = gravity
        return this
    }

    fun setContent(content: String): ErrorHintDialog {
        val result = PatchProxy.proxy(arrayOf<Any>(content), this, changeQuickRedirect, false, 12548, arrayOf<Class<*>>(String::class.java), ErrorHintDialog::class.java)
        if (result.isSupported) {
            return result.result as ErrorHintDialog
        }
        // Follows the same rule as the title: empty content keeps the current text.
        if (!TextUtils.isEmpty(content) && contentView != null) {
            contentView!!.text = content
        }
        return this
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
