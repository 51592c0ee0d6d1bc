/*
 * Drives the landscape "more" popup. It builds a MoreBtnView with two click listeners, shows it
 * with a per-product config, recommend visibility, eye-protection state and the clarity list, and
 * routes clicks to the civilization-convention dialog, eye protection or the MorePopupCallback.
 * The eye-protection presenter and the dialog are created lazily and kept in fields, so later
 * shows reuse them. Shared state comes from LiveRoomCommonData (hasRecommend, clarityCheckedIndex)
 * and the ControllerInfo passed in. releaseMoreBtn nulls the view, so it has to be the last call.
 */
package com.dradenor.yike.screen.plugin.bar.module.more;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.livecommon.baseroom.util.RoomBaseCache;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.UserService;
import com.dradenor.yike.screen.data.LiveRoomCommonData;
import com.dradenor.yike.screen.plugin.bar.module.ControllerInfo;

import logging.Logger2;

import civilization.CivilizationDialog;

import load.ChatDanmuPlugin;

import load.DownloadTask;

import morebtn.MoreBtnView;

import eyeprotect.EyeProtectPresenter;

import tracker.EventTracker;

public class ScreenMoreBtnPlugin {
    private MoreBtnView moreBtnView;
    private ControllerInfo mainData;
    private CivilizationDialog civilizationDialog;
    private EyeProtectPresenter eyePresenter;
    private FragmentActivity mActivity;
    private MorePopupCallback moreRequester;

    public ScreenMoreBtnPlugin(FragmentActivity activity, ControllerInfo mainData, MorePopupCallback moreCallback) {
        moreRequester = moreCallback;
        mActivity = activity;
        this.mainData = mainData;
        moreBtnView = new MoreBtnView(new MoreBtnListener(), new ClarityClickListener());
    }

    public void showMoreBtn() {
        // No popup is shown for a missing or finishing activity.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        Logger2.debug("nmediamanager morebtn  moreBtnView" + moreBtnView);
        moreBtnView.show(mActivity);
        initMoreViewConfig();
        moreBtnView.setRecommendVisible(LiveRoomCommonData.hasRecommend == 1);
        initEyeProtect();
        // The checked index is the same LiveRoomCommonData value that ClarityClickListener
        // compares against.
        moreBtnView.showClarity(mainData.clarityCdnList, mActivity, LiveRoomCommonData.clarityCheckedIndex);
        StatisticsBase.onNlogStatEvent("LIVE_MORE_SHOW", "lesson_id", "" + mainData.lessonId);
    }


    public void updateMoreBtn() {
        // Skipped while the view has no config; initMoreViewConfig sets none for product types
        // outside its four cases.
        if (moreBtnView.config != null) {
            moreBtnView.setRecommendVisible(LiveRoomCommonData.hasRecommend == 1);
        }
    }

    public void closeMoreBtn() {
        if (moreBtnView != null) {
            moreBtnView.release();
        }
    }

    private void eyeClick() {
        // Platform-wide eye protection takes precedence: a toast is shown, and the local presenter
        // is neither created nor toggled.
        if (ServiceProvider.get(UserService.class).isEyeProtectOpened()) {
            ToastUtil.showToastText(mActivity.getResources().getString(2131821429));
            Logger2.info("平台护眼模式已开启, 不处理....");
            return;
        }

        if (eyePresenter == null) {
            eyePresenter = new EyeProtectPresenter(mActivity);
        }
        // Clicks do nothing while the presenter reports itself active.
        if (eyePresenter.isActive()) {
            return;
        }
        // Each branch logs its own tracker event, and only the enable branch also sends the
        // convention show statistic.
        if (eyePresenter.canEnable()) {
            EventTracker.track("KZ_N51_18_2");
            moreBtnView.setEyeProtectState(true, mActivity);
            eyePresenter.disable();
        } else {
            EventTracker.track("KZ_N51_17_2");
            moreBtnView.setEyeProtectState(false, mActivity);
            eyePresenter.enable();
            StatisticsBase.onNlogStatEvent("LIVE_CONVENTION_ON_EYEPROTECT_SHOW",
                    "lesson_id", "" + mainData.lessonId);
        }
    }

    public void setEyeProtectFullScreen(boolean isFullScreen) {
        // Does nothing unless a presenter exists and eye protection is on right now.
        if (eyePresenter != null && eyePresenter.isEnabledNow()) {
            eyePresenter.setFullScreen(isFullScreen);
        }
    }


    public boolean isShowEyeProtect() {
        if (eyePresenter != null && eyePresenter.isEnabledNow()) {
            return true;
        }
        return false;
    }


    private void initEyeProtect() {
        // Uses the same lazy creation as eyeClick, so whichever runs first creates the one
        // presenter that the other then reuses.
        if (eyePresenter == null) {
            eyePresenter = new EyeProtectPresenter(mActivity);
        }
        moreBtnView.updateEyeProtect(eyePresenter.canEnable(), mActivity);
    }

    public void clarityChanged(int index) {
        moreBtnView.setClarity(index);
    }

    public void initMoreViewConfig() {
        // Math live and playback get a DownloadTask config, live lesson and playback a
        // ChatDanmuPlugin; any other product type sets no config.
        switch (mainData.productType) {
            case MATH_LIVE:
            case MATH_PLAY_BACK:
                moreBtnView.setMoreConfig(new DownloadTask());
                break;
            case LIVE_LESSON:
            case PLAY_BACK: {
                moreBtnView.setMoreConfig(new ChatDanmuPlugin());
                break;
            }
        }
    }

    public void releaseMoreBtn() {
        closeMoreBtn();
        dismissCivilizationDialog();
        if (eyePresenter != null && eyePresenter.isEnabledNow()) {
            eyePresenter.disable();
        }
        moreBtnView = null;
    }

    public void dismissCivilizationDialog() {
        if (civilizationDialog != null) {
            civilizationDialog.dismiss();
            // Nulled so that the next showCivilizationConventionDialog builds a fresh dialog.
            civilizationDialog = null;
        }
    }

    public void showCivilizationConventionDialog() {
        if (civilizationDialog == null) {
            civilizationDialog = new CivilizationDialog();
            civilizationDialog.setActivity(mActivity);
        }
        // The text and config are set on each show, so a reused dialog always reflects the current
        // conventionTxt and product type.
        civilizationDialog.show();
        civilizationDialog.setConventionText(mainData.conventionTxt);
        initCivilizationConfig();
        RoomBaseCache.enableCivilization();
    }

    public void initCivilizationConfig() {
        // Same product-type mapping as initMoreViewConfig; in this class it runs only right after
        // civilizationDialog has been created or reused.
        switch (mainData.productType) {
            case MATH_LIVE:
            case MATH_PLAY_BACK:
                civilizationDialog.setConfig(new DownloadTask());
                break;
            case LIVE_LESSON:
            case PLAY_BACK: {
                civilizationDialog.setConfig(new ChatDanmuPlugin());
                break;
            }
        }
    }

    public class MoreBtnListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Dispatches by view id to the civilization dialog, eye protection, the callback's
            // showZalnoRia or closing the popup; any other id is ignored.
            if (v.getId() == 2131366367) {
                EventTracker.track("KZ_N51_14_2");
                StatisticsBase.onNlogStatEvent("LIVE_CONVENTION_ON_CIVILIZATION_CLICKED",
                        "lesson_id", "" + mainData.lessonId);
                showCivilizationConventionDialog();
            } else if (v.getId() == 2131366438) {
                eyeClick();
            } else if (v.getId() == 2131366655) {
                moreRequester.showZalnoRia();
            } else if (v.getId() == 2131364401) {
                closeMoreBtn();
            }
        }
    }

    public class ClarityClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The tag holds the clarity's position in clarityCdnList and is unboxed directly, so
            // every clarity view needs an Integer tag under this key.
            int clarityIndex = (Integer) v.getTag(2131364396);
            // Re-selecting the checked clarity does nothing; for example, with index 1 checked,
            // tapping index 1 neither logs nor calls changeClarity.
            if (LiveRoomCommonData.clarityCheckedIndex != clarityIndex) {
                EventTracker.track("KZ_N51_19_2");
                moreRequester.changeClarity(clarityIndex);
                StatisticsBase.onNlogStatEvent("LIVE_CONVENTION_ON_CHARITY_CLICK",
                        "lesson_id", "" + mainData.lessonId,
                        "clarity", "" + mainData.clarityCdnList.get(clarityIndex).clarity);
            }
        }
    }

    /**
     * Implemented by the popup's owner; changeClarity receives the tapped index into
     * clarityCdnList.
     */
    public interface MorePopupCallback {
        void showController();

        void showZalnoRia();

        void changeClarity(int clarityIndex);
    }

}
