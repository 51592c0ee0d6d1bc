/*
 * Runs a two-step, non-cancelable notice for minors and records that the user accepted it. The
 * first dialog is built when an instance is created. Its left button swaps it for a second dialog,
 * built on demand. In both dialogs the right button logs a stat event, saves the shown flag,
 * dismisses, and calls the listener. The second dialog's left button kills the process. Both
 * layouts carry a policy line whose 《》 pair opens the child-privacy URL. The companion holds an
 * in-memory shown flag and reads the saved one, copying forward a value from an older preferences
 * file.
 */
package belvenia

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import com.baidu.homework.R
import com.baidu.homework.activity.user.UserCenterService
import com.baidu.homework.common.statistics.StatisticsBase
import com.baidu.homework.livecommon.util.ActivityHelper
import com.syronix.spi.provider.ServiceProvider
import flags.BooleanFlag
import app.prefs3.PrefsFacade
import app.stats.AppEvents

/**
 * 未成年人弹框，两次弹出
 */
class BelveNiaDialog(private val context: Context) : DialogInterface.OnKeyListener {

    /**
     * Runs only from a right-button handler, after the flag is saved and that dialog is dismissed.
     */
    interface RightClickListener {
        fun rightClick()
    }

    /** 第一次弹窗 */
    private val firstDialog: Dialog =
        Dialog(context, com.baidu.homework.livecommon.R.style.LiveAndroidCommonTipDialog).apply {
            // Buttons are bound before firstDialog is assigned; their lambdas read firstDialog
            // only on click, when it is already set.
            val contentView = View.inflate(this@BelveNiaDialog.context, R.layout.youth_guard_dialog_first, null)
            bindFirstButtons(contentView)
            setContentView(contentView)
            setCanceledOnTouchOutside(false)
            // Not cancelable, so neither outside touches nor the back key close it; the user must
            // pick a button.
            setCancelable(false)
            setOnKeyListener(this@BelveNiaDialog)

            // The body text is read once, when this instance is constructed.
            val tv = contentView.findViewById<TextView>(R.id.youth_guard_dialog_content)
            tv.text =
                ServiceProvider.get(UserCenterService::class.java).belveNiaText
        }

    /** 第二次弹窗 */
    private var secondDialog: Dialog? = null

    /**
     * Set by showFirstDialog; while null, the right buttons skip the callback.
     */
    private var clickListener: RightClickListener? = null

    private fun bindFirstButtons(root: View) {
        val btnLeft = root.findViewById<TextView>(R.id.youth_guard_dialog_left)
        val btnRight = root.findViewById<TextView>(R.id.youth_guard_dialog_right)

        // Declining here saves nothing and moves on to the second dialog.
        btnLeft.setOnClickListener {
            firstDialog.dismiss()
            showSecondDialog()
        }

        btnRight.setOnClickListener {
            StatisticsBase.onNlogStatEvent(AppEvents.ykN426Event1Click.name)
            // Writes only the persisted value; the companion's in-memory shown stays unchanged.
            saveShownFlag(context)
            firstDialog.dismiss()
            clickListener?.rightClick()
        }

        bindPolicyLink(root)
    }

    private fun bindSecondButtons(root: View) {
        val btnLeft = root.findViewById<TextView>(R.id.youth_guard_dialog_left)
        val btnRight = root.findViewById<TextView>(R.id.youth_guard_dialog_right)

        // 左按钮：退出程序
        btnLeft.setOnClickListener {
            // Ends the app at once without saving the flag, so checkShownFlag keeps returning
            // false unless an earlier accept was saved.
            android.os.Process.killProcess(android.os.Process.myPid())
        }

        // 右按钮：记录已展示并回调
        btnRight.setOnClickListener {
            StatisticsBase.onNlogStatEvent(AppEvents.ykN426Event2Click.name)
            saveShownFlag(context)
            secondDialog?.dismiss()
            clickListener?.rightClick()
        }

        bindPolicyLink(root)
    }

    /**
     * 点击查看《儿童隐私保护声明》
     */
    private fun bindPolicyLink(root: View) {
        val tv = root.findViewById<TextView>(R.id.youth_guard_dialog_link)
        // LinkMovementMethod is required for taps to reach the ClickableSpan set by
        // buildPolicyText.
        tv.movementMethod = LinkMovementMethod.getInstance()
        tv.text = buildPolicyText()
    }

    /**
     * For the fixed text, 《 is at index 4 and 》 at index 13, so one span with index 1 covers [4,
     * 14), brackets included.
     */
    private fun buildPolicyText(): SpannableStringBuilder {
        val src = "点击查看《儿童隐私保护声明》"
        val ssb = SpannableStringBuilder(src)

        // 按出现顺序给每一对《》加链接，顺序从 1 开始
        val bracketKeywords = arrayOf('《', '》')
        var occurrence = 0   // 已经出现的「完整《》对」数量
        // A value of -1 means no 《 is open. A 》 with no open 《 still counts but gets no span. A
        // repeated 《 moves the start forward.
        var startIdx = -1

        for (i in src.indices) {
            val c = src[i]
            when (c) {
                bracketKeywords[0] -> { // 左括号《
                    startIdx = i
                }

                bracketKeywords[1] -> { // 右括号》
                    occurrence++
                    val index = occurrence     // 当前这一个《》的顺序（1 开始）
                    if (startIdx >= 0) {
                        val span = PrivacyLinkSpan(index)
                        // The end is i + 1 because span ends are exclusive, so 》 is inside the
                        // link.
                        ssb.setSpan(span, startIdx, i + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    }
                    startIdx = -1
                }
            }
        }

        return ssb
    }


    open class DefaultRightClickListener : RightClickListener {
        override fun rightClick() {
        }
    }

    fun showFirstDialog(dialogClickListener: RightClickListener) {
        // Calling again hides and reshows the same dialog and replaces the listener.
        if (firstDialog.isShowing) {
            firstDialog.dismiss()
        }
        clickListener = dialogClickListener
        firstDialog.show()
        StatisticsBase.onNlogStatEvent(AppEvents.ykN426Event1Show.name)
    }

    private fun showSecondDialog() {
        val contentView = View.inflate(context, R.layout.youth_guard_dialog_second, null)
        bindSecondButtons(contentView)

        // Each left click on the first dialog builds a fresh dialog and overwrites the previous
        // reference.
        secondDialog =
            Dialog(context, com.baidu.homework.livecommon.R.style.LiveAndroidCommonTipDialog).apply {
                setContentView(contentView)
                setCanceledOnTouchOutside(false)
                setCancelable(false)
                setOnKeyListener(this@BelveNiaDialog)
                show()
            }
        StatisticsBase.onNlogStatEvent(AppEvents.ykN426Event2Show.name)
    }

    /**
     * 《儿童隐私保护声明》 链接。
     *
     *
     * index：书名号对的顺序，从 1 开始
     */
    class PrivacyLinkSpan(private val index: Int) : ClickableSpan() {
        /**
         * The host activity comes from the clicked view; nothing opens if it is destroyed.
         */
        override fun onClick(widget: View) {
            val activity = ActivityHelper.findActivityOfView(widget)
            if (ActivityHelper.isActivityDestroyed(activity)) return

            // Failures, such as no app handling the VIEW intent, are printed and not rethrown.
            try {
                // Only an else branch exists, so every pair index gets the same URL.
                val url = when (index) {
                    else -> {
                        ServiceProvider.get(UserCenterService::class.java).childPrivacyUrl
                    }
                }
                openUrl(activity, url)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun openUrl(activity: Activity, url: String) {
            val uri = Uri.parse(url)
            val intent = Intent().apply {
                action = Intent.ACTION_VIEW
                data = uri
            }
            activity.startActivity(intent)
        }

        /**
         * super is not called, so only underline is set and the link keeps the TextView's normal
         * text color.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = true
        }
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Returning false passes keys to default handling; back still does nothing because the
        // dialogs are not cancelable.
        return false // 不拦截任何按键
    }

    companion object {
        /**
         * Changes only through setShownFlag, which loadShownFlag also uses.
         */
        private var shown = false
        private val minorStepFlag = BooleanFlag("minorstep", true)

        /** 是否弹出过这个弹框 */
        fun isShown(): Boolean {
            return shown
        }

        /** 展示弹框 */
        @JvmStatic
        fun showDialog(
            context: Context,
            dialogClickListener: RightClickListener
        ) {
            // Creates a new instance, and so a new first dialog, on every call.
            BelveNiaDialog(context).showFirstDialog(dialogClickListener)
        }

        /** 初始化共享变量 */
        @JvmStatic
        fun loadShownFlag() {
            setShownFlag(
                PrefsFacade.getBooleanDirect("com.baidu.homework.Preference.minor")
            )
        }

        /** 持久化已弹出标记 */
        fun saveShownFlag(context: Context) {
            PrefsFacade.putBooleanApply("com.baidu.homework.Preference.minor", true)
        }

        /** 设置共享变量 */
        fun setShownFlag(isShown: Boolean) {
            shown = isShown
        }

        @JvmStatic
        fun checkShownFlag(context: Context): Boolean {
            // If the new store says false, the legacy file is read. For example, new false and old
            // true copies true forward and returns true, so later calls find it in the new store.
            // If both are false, it returns false.
            val isShownNew = PrefsFacade.getBooleanDirect("com.baidu.homework.Preference.minor")
            if (!isShownNew) {
                val pref = context.getSharedPreferences("com.baidu.homework.Preference.minor",
                    Context.MODE_PRIVATE)
                val isShownOld = pref.getBoolean("KEY_IS_SHOWED_MINOR", false)
                if (isShownOld) {
                    PrefsFacade.putBooleanApply("com.baidu.homework.Preference.minor", true)
                }
                return isShownOld
            }
            return isShownNew
        }
    }

}
