/*
 * Base for download blocking pages. It inflates the layout named by the subclass's getLayoutId
 * into contentView as soon as it is constructed, and reattachView later puts that view into the
 * parent container. Subclasses supply the layout and may override inflateView.
 */
package download.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import com.baidu.homework.common.utils.DateUtils
import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import download2.DownloadStatus
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 下载拦截页面的基类，加载布局并挂载到父容器上
 */
abstract class DownloadBlockView(
    val activity: LiveBaseActivity?,
    private val parentView: ViewGroup?,
    val downloadCode: DownloadStatus = DownloadStatus.BLOCK_0,
) : BlockLayoutProvider {
    var contentView: ViewGroup? = null
        private set

    /**
     * This runs during base construction, before any subclass property initializers, so
     * getLayoutId and any inflateView override must not rely on subclass fields.
     */
    init {
        inflateView()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    open fun inflateView() {
        // When PatchProxy reports the call as supported, the body below is skipped; the same
        // pattern guards the other methods here.
        val dispatch = PatchProxy.proxy(
            arrayOf<Any>(), this, changeQuickRedirect, false, 10361,
            arrayOf<Class<*>>(), Void.TYPE
        )
        if (!dispatch.isSupported) {
            // The view is inflated without a parent, so it stays unattached until reattachView
            // adds it. The cast requires the layout root to be a ViewGroup.
            contentView = LayoutInflater.from(activity).inflate(getLayoutId(), null) as ViewGroup?
        }
    }

    val code2: DownloadStatus
        get() = downloadCode

    val serverTimeText: String
        get() {
            val dispatch = PatchProxy.proxy(
                arrayOf<Any>(), this, changeQuickRedirect, false, 10364,
                arrayOf<Class<*>>(), String::class.java
            )
            // Formats the approximate server time from DateUtils as yyyy-MM-dd HH:mm:ss in the
            // China locale, and builds a new formatter on every read.
            return if (dispatch.isSupported) dispatch.result as String else SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss",
                Locale.CHINA
            ).format(
                Date(
                    DateUtils.getApproximateServerTimeMillis()
                )
            )
        }

    /**
     * 重新将view绑定到页面上去
     */
    fun reattachView() {
        val dispatch = PatchProxy.proxy(
            arrayOf<Any>(), this, changeQuickRedirect, false, 10362,
            arrayOf<Class<*>>(), Void.TYPE
        )
        if (!dispatch.isSupported) {
            val localView = contentView
            if (localView != null) {
                // Clears every child of parentView, not just an earlier copy of this view, so the
                // container ends up showing only this page. With no contentView, the parent is
                // left untouched.
                parentView?.removeAllViews()
                parentView?.addView(localView)
            }
        }
    }
}
