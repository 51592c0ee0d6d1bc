/*
 * Collects the home-page dialog handlers that apply to one request, asks each of them to prepare,
 * and shows at most one dialog once all have replied. onDialogRequest rebuilds the dialogs list
 * and a fresh DialogCountCallback, then passes that callback to every handler's request. Each
 * reply bumps doneCount, and the reply that makes it equal the list size runs handleDialogs.
 * handleDialogs offers the dialog to the handlers in list order until one tryShow succeeds, so the
 * order in which handlers are added is their priority. onDialogCancel dismisses the handlers of
 * the latest request.
 */
package app.live.dialog;

import com.baidu.homework.activity.live.main.coursepage.LiveCourseFragment;
import com.baidu.homework.activity.live.main.coursepage.dialog.Callback2;
import com.baidu.homework.activity.live.main.coursepage.dialog.CartTipsDialogHandler;
import com.baidu.homework.activity.live.main.coursepage.dialog.CourseDialogHandler;
import com.baidu.homework.activity.live.main.coursepage.dialog.EvaluateDialogHandler;
import com.baidu.homework.activity.live.main.coursepage.dialog.EventReporter;
import com.baidu.homework.activity.live.main.coursepage.dialog.IndexAdDialogHandler;
import com.baidu.homework.activity.live.main.coursepage.dialog.LoginSuccessDialogHandler;
import com.baidu.homework.activity.live.main.coursepage.dialog.ReminderToCourseDialogHandler;
import com.baidu.homework.activity.live.main.coursepage.dialog.TipsDialogHandler;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.AppMatrixConfig2;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.common.CommonService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.config2.LiveCommonHelper;
import reminder.LiveSwitches;
import logging.Logger2;

/**
 * 弹窗处理
 * 弹窗会按照顺序进行展示
 */

public class LiveDialogManager implements LiveDialogListener {
    /**
     * When a loaded patch replaces one of these methods, PatchProxy reports isSupported and the
     * method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final Logger2 LOG = new Logger2("LiveDialog", true);

    //用于控制tips展示
    private List<CourseDialogHandler> dialogs = new ArrayList<>();

    /**
     * Counts the replies from every handler of the current request. Each request gets a new one,
     * so replies through an earlier request's callback are ignored.
     */
    private Callback2 callback = new DialogCountCallback();
    //回调计数
    private volatile int doneCount = 0;

    /**
     * Held weakly so the manager does not keep the fragment alive; requests and cancels stop early
     * once it has been collected.
     */
    protected WeakReference<LiveCourseFragment> fragmentRef;

    /**
     * Runs under the manager's lock so concurrent replies increment doneCount one at a time. Only
     * the reply that brings doneCount exactly to dialogs.size() triggers handleDialogs: with five
     * handlers the fifth reply shows a dialog, and any later reply pushes the count past five
     * without showing again.
     */
    public class DialogCountCallback implements Callback2 {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void callback(Object param) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{param}, this, changeQuickRedirect, false, 1838, new Class[]{Object.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
            synchronized (LiveDialogManager.this) {
                if (this != LiveDialogManager.this.callback) {
                    return;
                }
                ++doneCount;
                LOG.e("LiveDialog", "count:" + doneCount);
                if (doneCount == dialogs.size()) {
                    //所有请求均已回调
                    handleDialogs();
                }
            }
        }
    }

    /**
     * Shows nothing while an app update is in progress. Otherwise it walks the handlers in the
     * order they were added and stops at the first whose tryShow returns true, so at most one
     * dialog appears per request and earlier handlers win.
     */
    private void handleDialogs() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1835, new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        if (ServiceProvider.get(CommonService.class).isApkUpdating()) {
            LOG.e("LiveDialog", "handleDialog:正在升级中, 不处理首页弹窗");
            return;
        }

        for (CourseDialogHandler handler : dialogs) {
            LOG.e("LiveDialog", "handleDialog:" + handler.toString());
            if (handler.tryShow()) {
                break;
            }
        }
    }

    public LiveDialogManager(LiveCourseFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    /**
     * 处理弹窗
     *
     * @param dialogType  弹窗类型
     * @param isFirstLoad 是否是首次进入首页
     * @param activityId  弹窗活动id
     * @param isSpecial   是否是跳走返回, true是跳走返回 ; false:首次进入或者其他
     * @param isOnce      是否是第一次展示tips
     */
    @Override
    public void onDialogRequest(int dialogType, boolean isFirstLoad, int activityId, boolean isSpecial, boolean isOnce) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dialogType, (byte) (isFirstLoad ? 1 : 0), activityId, (byte) (isSpecial ? 1 : 0), (byte) (isOnce ? 1 : 0)}, this, changeQuickRedirect, false, 1834, new Class[]{int.class, boolean.class, int.class, boolean.class, boolean.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // With the fragment gone nothing is reset, so the previous request's list and callback
        // stay current.
        if (fragmentRef.get() == null) {
            return;
        }

        // The list and count must be reset before any handler of this request is asked, since
        // replies are compared with the new list's size.
        dialogs.clear();
        doneCount = 0;
        callback = new DialogCountCallback();

        // A jump-and-return visit takes precedence over isFirstLoad and only reports events
        // through EventReporter.
        if (isSpecial) {
            dialogs.add(new EventReporter(fragmentRef.get()));
        } else {
            if (isFirstLoad) {//首次加载
                LOG.e("LiveDialog", "首次加载:");
                //自动登录： 首次进入触发
                boolean showAutoLoginDialog = LivePreferenceUtils.getBoolean(LiveCommonPreference.KEY_SHOW_INDEX_AUTO_LOGIN_DIALOG);
                // The stored flag is cleared as soon as it is read true, even when the other
                // conditions below fail, so the auto-login dialog gets one chance per set flag.
                if (showAutoLoginDialog) {
                    LivePreferenceUtils.putBoolean(LiveCommonPreference.KEY_SHOW_INDEX_AUTO_LOGIN_DIALOG, false);
                }
                boolean shouldShowLoginDialog = AppMatrixConfig2.isUseUnionLogin2() && showAutoLoginDialog && LiveCommonHelper.getInstance().isLogin2() && LiveCommonHelper.isYkApp();
                if (shouldShowLoginDialog) {
                    LOG.e("LiveDialog", "增加请求自动登录Dialog");
                    dialogs.add(new LoginSuccessDialogHandler(fragmentRef.get()));
                }

                //online提醒: 首次进入处理
                if (LiveSwitches.getConfig().isReminderEnabled()&&LiveCommonHelper.isYkApp()){
                    dialogs.add(new ReminderToCourseDialogHandler(fragmentRef.get()));
                }

                //弹课tips ：首次进入触发
                dialogs.add(new TipsDialogHandler(fragmentRef.get()));

                //购物车弹窗:首次进入, 原路返回/返回再进入触发
                dialogs.add(new CartTipsDialogHandler(fragmentRef.get()));

                //首页活动提醒请求
                dialogs.add(new IndexAdDialogHandler(fragmentRef.get(), activityId, isOnce));

                //事件上报
                dialogs.add(new EventReporter(fragmentRef.get()));

                //评价弹窗
                dialogs.add(new EvaluateDialogHandler(fragmentRef.get()));
            } else {
                LOG.e("LiveDialog", "resume回显:");
                // When popups are disabled by config the list stays empty; no handler is asked, no
                // reply arrives, and handleDialogs never runs for this request.
                if (!LiveSwitches.getConfig().isPopupDisabled()) {
                    //购物车弹窗:首次进入, 原路返回/返回再进入触发
                    dialogs.add(new CartTipsDialogHandler(fragmentRef.get()));
                    //评价弹窗
                    dialogs.add(new EvaluateDialogHandler(fragmentRef.get()));
                }
            }
        }

        // Requests go out only after the list is complete, so dialogs.size() is already final even
        // if a handler replies synchronously inside request. On a first load the list holds five
        // to seven handlers, depending on the login and reminder checks.
        for (CourseDialogHandler handler : dialogs) {
            LOG.e("LiveDialog", "request:" + handler.toString());
            handler.request(callback);
        }
    }

    @Override
    public void onDialogCancel() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1836, new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        if (fragmentRef.get() == null) {
            return;
        }
        // Dismisses only the handlers of the latest request; the callback and count are left as
        // they are.
        for (CourseDialogHandler handler : dialogs) {
            LOG.e("LiveDialog", "cancelDialog:" + handler.toString());
            handler.dismiss();
        }
    }
}
