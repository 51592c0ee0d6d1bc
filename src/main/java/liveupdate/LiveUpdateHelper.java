/*
 * Decides whether to show an app update prompt from the update info fetched for a URL, and logs a
 * statistics event for each check and each prompt shown. checkUpdate and showUpdateDialog use the
 * app-wide dialog, while the two fragment variants draw the prompt into a container inside the
 * fragment's layout. In the fragment variants, a needUpdate of 1 makes the container take clicks,
 * a needUpdate of 2 also stores the task id, and 0 or missing info empties and hides the
 * container. Every method returns true only when a prompt was shown.
 */
package liveupdate;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.activity.live.main.LiveSelectTabFragment;
import com.baidu.homework.activity.live.update.AppUpdateStoreInfo;
import com.baidu.homework.activity.live.update.AppUpdateStoreItem;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.syronix.airclass.page.StudyTaskFragment;
import com.syronix.arc.gate.Arc;

import app.stat.StatLogger;
import app.update.ApkUpdater;
import app.update2.ForceUpdateView;
import com.baidu.homework.R;

/**
 * 升级工具类
 */
public class LiveUpdateHelper {


    /**
     * 根据信息弹出升级弹窗
     * @param store  app升级商店的信息
     * @param fromPage 来自哪里
     */
    public static boolean showUpdateDialog(AppUpdateStoreItem store, String fromPage) {

        // 有更新 弹出更新提示框
        if (store != null && store.needUpdate != 0) {
            // Any nonzero needUpdate shows the dialog, not only 1 or 2; the type is logged as its
            // decimal string, so 2 becomes "2".
            ApkUpdater.showUpdateDialog(store, fromPage);
            StatLogger.logEvent("N30_0_1", "", "", "", "", StatLogger.moduleName, fromPage, "updateType", store.needUpdate + "");
            return true;
        }

        return false;
    }

    /**
     * 检查更新，有更新则弹出升级弹窗
     * @param checkUrl 用于获取升级信息
     * @param fromPage 来自那个页面
     */
    public static boolean checkUpdate(String checkUrl, String fromPage) {
        // The check event is logged before the result is known, so it counts every check, whether
        // or not a dialog follows.
        AppUpdateStoreItem appUpdate = AppUpdateStoreInfo.getInstance().getUpdateInfo(checkUrl);
        StatLogger.logEvent("N30_0_1_CHECK_UPDATE", "", "", "", "", StatLogger.moduleName, fromPage);
        return showUpdateDialog(appUpdate, fromPage);
    }

    /**
     * 学习任务页带更新inner弹窗
     * 0-无需升级；1-强制；2-普通
     */
    public static boolean showStudyTaskUpdate(StudyTaskFragment fragment, String checkUrl, String fromPage) {
        // Returns early, with no fetch and no logging, when the fragment is null or not attached
        // to an activity.
        if (fragment == null || fragment.getActivity() == null) {
            return false;
        }

        //获取强制或者普通升级配置信息
        AppUpdateStoreItem appUpdate = AppUpdateStoreInfo.getInstance().getUpdateInfo(checkUrl);

        // A missing container is logged and reported as no prompt, even when an update exists.
        ViewGroup upgradeContainer = (ViewGroup) fragment.findViewById(R.id.root_upgrade_container);
        if(upgradeContainer==null){
            Arc.writeLogWithType("hall",4,"HomeMain_LiveUpdateInfoHelper", "学习任务升级弹窗页面容器获取为空","","","");
            return false;
        }

        StatLogger.logEvent("N30_0_1_CHECK_UPDATE", "", "", "", "", StatLogger.moduleName, fromPage);

        // needUpdate values other than 1 and 2 still show the prompt but leave the click listener
        // as it was.
        if (appUpdate != null && appUpdate.needUpdate != 0) {
            //强制点击穿透屏蔽
            if (appUpdate.needUpdate == 1) {
                Arc.writeLogWithType("hall",2,"HomeMain_LiveUpdateInfoHelper", "app版本升级弹窗：强制升级","","","");
                // The empty listener makes the container clickable, so taps stop there instead of
                // reaching the views behind the forced prompt.
                upgradeContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else if (appUpdate.needUpdate == 2) {
                Arc.writeLogWithType("hall",2,"HomeMain_LiveUpdateInfoHelper", "app版本升级弹窗：普通升级","","","");
                // Drops any listener left on the container by an earlier forced check.
                upgradeContainer.setOnClickListener(null);
                //只有普通升级才记录升级id
                LivePreferenceUtils.putInt(LiveCommonPreference.KEY_LIVE_UPDATE_ID, appUpdate.taskId);
            }

            // The container is made visible before ForceUpdateView fills it.
            upgradeContainer.setVisibility(View.VISIBLE);
            StatLogger.logEvent("N30_0_1", "", "", "", "", StatLogger.moduleName, fromPage, "updateType", appUpdate.needUpdate + "");
            ForceUpdateView.showUpdateView(upgradeContainer, appUpdate, fromPage);
            return true;
        } else {
            Arc.writeLogWithType("hall",2,"HomeMain_LiveUpdateInfoHelper", "app版本升级弹窗：无须升级","","","");
            // Emptying the container, hiding it and dropping its listener resets whatever an
            // earlier prompt left behind.
            upgradeContainer.removeAllViews();
            upgradeContainer.setVisibility(View.GONE);
            upgradeContainer.setOnClickListener(null);
        }
        return false;
    }

    /**
     * 首页 精品直播页带更新inner弹窗
     * 0-无须检查；1-强制；2-非强制
     */
    public static boolean showLiveSelectUpdate(LiveSelectTabFragment fragment, String checkUrl, String fromPage) {
        // Follows the same flow as showStudyTaskUpdate with a different container, except that a
        // missing container returns false without writing a log entry.
        if (fragment == null || fragment.getActivity() == null) {
            return false;
        }
        //获取强制或者普通升级配置信息
        AppUpdateStoreItem appUpdate = AppUpdateStoreInfo.getInstance().getUpdateInfo(checkUrl);

        ViewGroup upgradeContainer = (ViewGroup) fragment.findViewById(R.id.live_select_upgrade_container);
        if (upgradeContainer == null) {
            return false;
        }

        StatLogger.logEvent("N30_0_1_CHECK_UPDATE", "", "", "", "", StatLogger.moduleName, fromPage);

        if (appUpdate != null && appUpdate.needUpdate != 0) {
            //强制点击穿透屏蔽
            if (appUpdate.needUpdate == 1) {
                Arc.writeLogWithType("hall",2,"HomeMain_LiveUpdateInfoHelper", "app版本升级弹窗：强制升级","","","");
                upgradeContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else if (appUpdate.needUpdate == 2) {
                Arc.writeLogWithType("hall",2,"HomeMain_LiveUpdateInfoHelper", "app版本升级弹窗：普通升级","","","");
                upgradeContainer.setOnClickListener(null);
                //只有普通升级才记录升级id
                LivePreferenceUtils.putInt(LiveCommonPreference.KEY_LIVE_UPDATE_ID, appUpdate.taskId);
            }

            upgradeContainer.setVisibility(View.VISIBLE);
            StatLogger.logEvent("N30_0_1", "", "", "", "", StatLogger.moduleName, fromPage, "updateType", appUpdate.needUpdate + "");
            ForceUpdateView.showUpdateView(upgradeContainer, appUpdate, fromPage);
            return true;
        } else {
            Arc.writeLogWithType("hall",2,"HomeMain_LiveUpdateInfoHelper", "app版本升级弹窗：无须升级","","","");
            upgradeContainer.removeAllViews();
            upgradeContainer.setVisibility(View.GONE);
            upgradeContainer.setOnClickListener(null);
        }
        return false;
    }
}
