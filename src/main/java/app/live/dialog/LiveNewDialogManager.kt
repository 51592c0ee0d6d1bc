/*
 * Collects course-page dialog candidates in rounds and shows at most one of them. A request picks
 * handlers from its flags, starts a fresh DialogCallback and asks each handler to request. Every
 * reply goes through that callback, and once the replies reach the list size the handlers are
 * tried in order. The outcome goes to the fragment and into lastResult, which is set on the main
 * thread.
 */
package app.live.dialog

import android.os.Handler
import android.os.Looper
import com.baidu.homework.activity.live.main.coursepage.LiveCourseFragment
import com.baidu.homework.activity.live.main.coursepage.dialog.Callback2
import com.baidu.homework.activity.live.main.coursepage.dialog.CartTipsDialogHandler
import com.baidu.homework.activity.live.main.coursepage.dialog.CourseDialogHandler
import com.baidu.homework.activity.live.main.coursepage.dialog.EventReporter
import com.baidu.homework.activity.live.main.coursepage.dialog.HomeDialogHandler
import com.baidu.homework.activity.live.main.coursepage.dialog.ReminderToCourseDialogHandler
import com.syronix.spi.provider.ServiceProvider
import com.syronix.spi.service.common.CommonService
import app.config2.LiveCommonHelper
import reminder.LiveSwitches
import logging.Logger2
import java.lang.ref.WeakReference

class LiveNewDialogManager(fragment: LiveCourseFragment) : LiveDialogListener {

    /**
     * Held weakly so the manager does not keep the fragment alive; requests and cancels do nothing
     * once it is gone.
     */
    private var fragmentRef = WeakReference(fragment)

    private val dialogs: MutableList<CourseDialogHandler> = mutableListOf()

    // Callback of the round in progress; replies through any other instance are ignored.
    @Volatile
    private var currentCallback: DialogCallback? = null

    /**
     * Replies received in the current round, compared with dialogs.size to tell when every handler
     * has answered.
     */
    @Volatile
    private var callbackCount = 0


    override fun onDialogRequest(position: Int, firstLoad: Boolean, gradeId: Int, newLiveHome: Boolean, clickFromHome: Boolean) {
        fragmentRef.get()?.let { fragment ->
            val roundCallback = DialogCallback()
            // Reset under the same lock that DialogCallback.callback takes, so a late reply from
            // an earlier round cannot count against the new list.
            synchronized(this@LiveNewDialogManager) {
                currentCallback = roundCallback
                dialogs.clear()

                callbackCount = 0
            }

            // Example: a first load with the reminder switch on in the Yk app builds four
            // handlers, so showing waits for four replies; a resume with skipCartTipsOnResume true
            // builds none, and showDialogs never runs that round.
            if (newLiveHome) {
                dialogs.add(EventReporter(fragmentRef.get()))
            } else if (firstLoad) {
                logger.e("LiveNewDialog", "首次加载:")
                if(LiveSwitches.getInstance().isReminderToCourseEnabled()  && LiveCommonHelper.isYkApp()){
                    dialogs.add(ReminderToCourseDialogHandler(fragmentRef.get()))
                }
                dialogs.add(HomeDialogHandler(fragmentRef.get()))
                dialogs.add(CartTipsDialogHandler(fragmentRef.get()))
                dialogs.add(EventReporter(fragmentRef.get()))
            } else {
                logger.e("LiveNewDialog", "resume回显:")
                if (!LiveSwitches.getInstance().skipCartTipsOnResume()) {
                    dialogs.add(CartTipsDialogHandler(fragmentRef.get()))
                }
            }

            // 开始请求
            dialogs.forEach { dialog ->
                logger.e("LiveNewDialog", "request:$dialog")
                dialog.request(roundCallback)
            }
        }
    }

    private fun showDialogs() {

        // During an update the round ends here without notifying the fragment or posting, so
        // lastResult keeps its previous value.
        if (ServiceProvider.get(CommonService::class.java).isApkUpdating()) {
            logger.e("LiveNewDialog", "handleDialog:正在升级中, 不处理首页弹窗")
            return
        }

        var showResult = 0

        // List order is priority: the first handler whose tryShow returns true wins, and later
        // ones are not tried.
        for (dialog in dialogs) {
            logger.e("LiveNewDialog", "handleDialog:$dialog")
            if (dialog.tryShow()) {
                showResult = 1
                break
            }
        }

        fragmentRef.get()?.notifyWebBlockedByHigher(showResult)
        postResult(showResult)
    }

    override fun onDialogCancel() {
        fragmentRef.get()?.let { fragment ->
            dialogs.forEach { dialog ->
                logger.e("LiveNewDialog", "cancelDialog:$dialog")
                dialog.dismiss()
            }
        }
    }

    inner class DialogCallback : Callback2<Any> {
        override fun callback(t: Any?) {
            synchronized(this@LiveNewDialogManager) {
                // Only the callback made by the latest onDialogRequest counts; replies to an
                // earlier round return here.
                if (this !== currentCallback) return
                callbackCount++
                logger.e("LiveNewDialog", "count:$callbackCount")
                if (callbackCount == dialogs.size) {
                    // Runs while still holding the manager lock, on whichever thread delivered the
                    // last reply.
                    showDialogs()
                }
            }
        }
    }

    companion object {
        private val logger = Logger2("LiveNewDialog", true)
        fun getLogger() = logger

        /**
         * Stays -1 until a round posts; then it is 1 if a dialog showed and 0 if none did.
         */
        var lastResult = -1
            private set

        // 在主线程更新结果
        fun postResult(result: Int) {
            Handler(Looper.getMainLooper()).post {
                lastResult = result
            }
        }
    }

}
