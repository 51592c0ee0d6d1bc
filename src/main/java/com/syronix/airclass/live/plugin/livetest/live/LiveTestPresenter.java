/*
 * Drives the in-lesson class test for a live lesson: it shows a popup inviting the student to
 * answer, collapses it to a small entry icon, opens the test page in a web overlay and later shows
 * the result page. Test data reaches it by two paths, a JSON push in onJsonMessage and a lesson
 * status object in onInvalidData. Both parse into the shared LiveTestManager and use the
 * hasShownTest flag, so each test is shown only once until resetTest or onDestroy clears the flag.
 * The popup, the entry icon and the overlay are the three views it owns, and onDestroy releases
 * each of them.
 */
package com.syronix.airclass.live.plugin.livetest.live;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;

import logging.Logger2;

import app.ixbevex.ui.LiveOverlayBase;
import app.ixbevex.ui.LiveWebOverlay;
import app.ixbevex.ui.ResultPageView;
import app.livetest.LiveTestEntryIcon;
import app.livetest.OverlayEntry;
import app.event.MessageSender;

import bget.ClassTestPopupView;
import bget.LiveTestManager;

import com.baidu.homework.common.net.model.v1.Lessonstatus;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.utils.DateUtils;
import com.baidu.homework.livecommon.preference.LiveLessonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.syronix.dialogs.MDialog;

import live.lesson.relay.SelviFenRelay;
import live.test.LiveTestPluginBase;

import selvifen.base.LessonType;

import tracker.EventTracker;

import org.json.JSONObject;

/**
 * Specializes the generic test plugin with the manager that holds the test item and the popup view
 * type; params and model come from the base class.
 */
public class LiveTestPresenter extends LiveTestPluginBase<LiveTestManager, ClassTestPopupView> {
    public LiveTestPresenter(@NonNull LiveTestManager params, @NonNull ClassTestPopupView lessonData) {
        super(params, lessonData);
        // Sets up an initial view, but showTestDialog builds a fresh one each time it shows the
        // popup.
        testView = new VideoLiveTestView(params);
        hasShownTest = false;
    }

    private VideoLiveTestView testView;

    private MDialog testDialog;  // 课堂测弹窗

    /**
     * Lazily created and then reused; it holds a web overlay for the test or result URL, or a
     * result page view.
     */
    private LiveOverlayBase testPopupHelper;
    /**
     * Field initializers run after the base constructor, so createLeftEntry can read model here;
     * the entry is built once per presenter.
     */
    private OverlayEntry leftEntry = createLeftEntry();
    /**
     * Set by startTest and cleared by clearTestState; it gates both isEnabled and the answer tip.
     */
    protected boolean testActive = false;
    private boolean canShowTips = true;

    /**
     * Shared by both message paths and by the left entry, so one test surfaces only once.
     */
    private boolean hasShownTest = false;
    /**
     * Set when the popup is dismissed in code, so a later cancel callback from that dialog returns
     * early; showTestDialog sets it back to false for each new dialog.
     */
    private boolean testClosed = false;

    @Override
    public void onJsonMessage(JSONObject jsonObject) {
        super.onJsonMessage(jsonObject);
        // hasShownTest is shared with onInvalidData, so whichever message path arrives first shows
        // the test and the other only logs. resetTest and onDestroy clear it so a later message can
        // show it again.
        if (!hasShownTest) {
            prepareTest(jsonObject);
            StatisticsBase.onNlogStatEvent("LIVE_LIVE_PAGE_EXAM_POP_UP_SHOWED"); // 展示

            model.updateAttr();
            model.closeLowestLevel(true);
            showTestDialog();
            hasShownTest = true;
        } else {
            Logger2.log("LiveQuestionPresenter." + "show showTestProject = true, will not show again from lcs");
        }
    }

    @Override
    public boolean isEnabled() {
        return testActive;
    }

    /**
     * Acts only on ExamInfo objects. Example: status 1, userInto 0, userStatus 0 shows the left
     * entry once; a second identical status only logs.
     */
    @Override
    public void onInvalidData(Object data) {
        if (data == null) return;
        if (data instanceof Lessonstatus.ExamInfo) {
            Lessonstatus.ExamInfo examInfo = (Lessonstatus.ExamInfo) data;

            applyExamInfo(examInfo);

            int status = examInfo.status;  // 答题状态：1开启 2关闭
            int userStatus = examInfo.userStatus; // 1完成 0正在进行中
            int userInto = examInfo.userInto;  //  0：非弹出模式 1：弹出模式

            Logger2.log("LiveQuestionPresenter." + "show status=[" + status + "] userStatus=[" + userStatus + "] userInto=[" + userInto + "]");
            // A closed test drops the model view and clears the flags so the next test can show.
            if (status == 2) {
                if (model != null) model.onClose();
                resetTest();
            } else if (status == 1) { // 只要是试题模是开都需要执行展示入口方案
                SelviFenRelay.forwardLessonLog(params, 0, 0L, "从短连接过来，要打开堂堂测");
                if (userInto == 1) { // 弹出层模式
                    if (!hasShownTest) {
                        showTestDialog();
                        hasShownTest = true;
                    } else {
                        Logger2.log("LiveQuestionPresenter." + "show showTestProject = true, will not show again from scs");
                    }
                } else {  // 非弹出层模式
                    if (userStatus == 0) { // 立即答题
                        EventTracker.trackEvent("KZ_N51_38_1"); // 堂堂测 左下角 展示
                        if (!hasShownTest) {
                            showLeftEntry();
                            hasShownTest = true;
                        } else {
                            Logger2.log("LiveQuestionPresenter." + "show showTestProject = true, will not show again from scs");
                        }
                    } else if (userStatus == 1) {  // 查看结果
                        resetTest();
                    }
                }
                // Runs for every open status, whether or not anything new was shown.
                if (model != null) {
                    model.onShow();
                }
            }
        }
    }

    /** The plain (non-math) class test: the exam info and messages go to the manager's plain parsers. */
    public void applyExamInfo(Lessonstatus.ExamInfo examInfo) {
        params.setExamInfo(examInfo);
    }

    /**
     * Counterpart of applyExamInfo for the JSON path, filling the same manager.
     */
    public void prepareTest(JSONObject jsonObject) {
        params.parseExamJson(jsonObject);
    }

    /** Opens the test page of the current item in a web overlay. */
    public void startTest() {
        // With no test item it returns before setting testActive, so isEnabled stays false.
        if (params.isNoTestItem()) return;
        if (testPopupHelper == null) {
            testPopupHelper = new LiveWebOverlay();
        }
        testActive = true;
        testPopupHelper.show(params.mActivity, params.getTestItem().classTestUrl);
    }

    /** The server ends the test: its page closes. */
    public void onTestClosed() {
        if (testPopupHelper != null) {
            testPopupHelper.hide();
        }
    }

    /**
     * Touches only the active flag; hasShownTest is cleared separately in resetTest.
     */
    public void clearTestState() {
        testActive = false;
    }

    /** The running-time icon of a live lesson; the math presenter puts its own countdown here. */
    public OverlayEntry createLeftEntry() {
        return new LiveTestEntryIcon(this, model.getParentView());
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Tips are blocked while paused. onResume allows them again and checks right away.
        canShowTips = false;
    }

    @Override
    public void onResume() {
        canShowTips = true;
        showTipIfNeeded();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (leftEntry != null) {
            leftEntry.release();
            leftEntry = null;
        }

        if (testView != null) {
            testView.release();
            testView = null;
        }
        // The dialog reference is cleared only in the showing branch.
        if (testDialog != null) {
            if (testDialog.isShowing()) {
                testDialog.dismiss();
                testDialog = null;
            }
        }
        if (testPopupHelper != null) {
            testPopupHelper.hide();
            testPopupHelper = null;
        }
        // Removes this presenter from the message sender if it is registered.
        MessageSender.removeIfPresent(this);

        // Cleared so a presenter object reused after destroy could show a test again.
        hasShownTest = false;
    }

    /**
     * All three must hold: the tip not yet shown per the stored preference, not paused, and a test
     * active.
     */
    private void showTipIfNeeded() {
        boolean alreadyShow = LivePreferenceUtils.getBoolean(LiveLessonPreference.KEY_LIVE_TEST_ANSWER_LOOK_TIPS);
        if (!alreadyShow && canShowTips && testActive) {
            model.showOrHideSelf(true);
        }
    }

    public void setClassTesting(boolean testing) {
        model.setIsClassTesting(testing);
    }

    /**
     * Marking the item with status 1 makes onStart keep its overlay and makes onPause2 take the
     * result branch.
     */
    public void forceEndTest() {
        if (!params.isNoTestItem()) {
            params.getTestItem().testStatus = 1;
        }

        hideLeftEntry();
        resetTest();
        setClassTesting(false);
    }

    /**
     * The tip check runs before clearTestState, so it still sees testActive from a test that was
     * running.
     */
    public void resetTest() {
        setClassTesting(false);

        showTipIfNeeded();

        clearTestState();

        hasShownTest = false;
    }

    /**
     * Returns early while a popup is showing, so repeated messages do not stack dialogs.
     */
    private void showTestDialog() {
        Dialog dialog = testDialog;
        if (dialog != null) {
            if (dialog.isShowing()) {
                return;
            }
        }

        EventTracker.trackEvent("KZ_N51_37_1"); // 堂堂测 弹窗 展示

        testView = new VideoLiveTestView(params);
        testView.setTestTitleVisibility(true);
        testView.setTestTimeSize(28);
        testView.setBtnVisibility(true);
        testView.setBtnText("立即答题");

        // Math lessons get an explicit close button and a dialog that cannot be cancelled; other
        // lessons are closed by cancelling instead.
        if (params != null && params.mType == LessonType.MATH_LIVE) {
            testView.setTestCloseVisible(true);
            testView.setiDialogCloseBtnClickListener(new VideoLiveTestView.DialogCloseClickListener() {

                @Override
                public void onClick(View v) {
                    Logger2.log("LiveTestView showDialog click close btn");
                    // Mode 2 collapses the popup to the left entry rather than ending the test.
                    dismissTest(2);
                    SelviFenRelay.forwardLessonLog(params, playState, playbackTime, "用户点击右上角的关闭按钮，关闭堂堂测入口");
                }
            });
        }
        testView.setiDialogBtnClickListener(new VideoLiveTestView.DialogBtnClickListener() {

            @Override
            public void onClick(View v) {
                EventTracker.trackEvent("KZ_N51_37_2");// 堂堂测 弹窗 点击
                Logger2.log("LiveTestView showDialog click 立即答题");
                SelviFenRelay.forwardLessonLog(params, playState, playbackTime, "用户点击立即答题按钮");
                StatisticsBase.onNlogStatEvent("CLASSROOM_TEST_ENTRY_START", "lessonId", params.mLessonId + "");
                // Marks class testing and opens the test page before the popup collapses to the
                // left entry.
                setClassTesting(true);
                startTest();
                dismissTest(2);
            }
        });

        if (!params.isNoTestItem()) {
            // Server time in milliseconds becomes seconds to match startTime: 1,000,120,000 ms
            // gives 1,000,120, and with startTime 1,000,000 the view shows 120 seconds used.
            long now = DateUtils.getApproximateServerTimeMillis() / 1000;
            testView.setUsedTime(now - params.getTestItem().startTime);
            testView.setTestQuestionNum(params.getTestItem().questionNum);
        }


        MDialog.Builder builder = new MDialog.Builder(params.mActivity);
        builder.customView(testView, false);

        if (params != null && params.mType == LessonType.MATH_LIVE) {
            builder.cancelable(false);
        } else {
            builder.cancelable(true).cancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (testClosed) return;
                    SelviFenRelay.forwardLessonLog(params, playState, playbackTime, "用户点击堂堂测入口的以外区域，堂堂测dialog入口隐藏");
                    Logger2.log("LiveTestView showDialog click cancel");
                    dismissTest(2);
                }
            });
        }

        // Any earlier dialog is dropped before the new one replaces the reference.
        if (testDialog != null) {
            testDialog.dismiss();
            testDialog = null;
        }

        testDialog = builder.build();
        testClosed = false;
        testDialog.show();
    }

    // from：1 关闭堂堂测；2 收起弹窗并展示左下角入口
    private void dismissTest(int from) {
        // The view is released first; the dialog holding it is then dismissed and dropped.
        if (testView != null) {
            testView.release();
        }
        testClosed = true;
        if (null != testDialog) {
            if (testDialog.isShowing())
                testDialog.dismiss();
            testDialog = null;
        }
        // Mode 1 ends the test fully: the entry is hidden and every flag is reset.
        if (from == 1) {
            hideLeftEntry();
            resetTest();
        } else if (from == 2) {
            showLeftEntry();
        }
    }

    public void hideLeftEntry() {
        if (leftEntry != null) {
            leftEntry.close();
        }
    }

    private void showLeftEntry() {
        if (leftEntry != null) {
            leftEntry.show();
        } else {
            // With no entry to show, the failure is reported through the lesson flag relay
            // instead.
            SelviFenRelay.forwardLessonFlag(params, playState, playbackTime, "展示左下角堂堂测入口失败(leftTestEnterView=null)", true);
        }
    }

    /**
     * Closes the popup and entry in mode 1, then hides the test overlay unless the item is marked
     * finished with status 1.
     */
    @Override
    public void onStart() {
        super.onStart();

        Logger2.log("LiveTestView.closeTest from=[1" + "  status: " + params.getTestItem().testStatus + "]");
        dismissTest(1);
        SelviFenRelay.forwardLessonStep(params, playState, playbackTime, 3, "VideoLiveTestPresenter-hideFromLcs-lcs");
        if (params.getTestItem().testStatus != 1) {
            onTestClosed();
        }
    }

    /**
     * Shows the outcome. Status 0 only shows a toast. Any other status hides the model view and
     * opens either the result URL in a web overlay or the result info in a result page view.
     */
    @Override
    public void onPause2() {
        model.dismissTestPopuWindow();
        if (!params.isNoTestItem()) {
            StatisticsBase.onNlogStatEvent("CLASSROOM_TEST_ENTRY_RESULT", "lessonId", params.mLessonId + "");

            if (params.getTestItem().testStatus == 0) {                         //退出答题
                testView.showCircleToast(params.mActivity, params.mActivity.getResources().getString(2131821272));
            } else {
                model.showOrHideSelf(false);
                if (params.hasResultUrl()) {                              //有答题结果地址，显示独立webview界面 
                    // The existing overlay is reused here; a web overlay is created only when none
                    // exists.
                    if (testPopupHelper == null) {
                        testPopupHelper = new LiveWebOverlay();
                    }
                    testPopupHelper.show(params.mActivity, params.getTestItem().resultUrl);

                } else {                                                    //显示结果界面
                    // A non-result overlay is hidden and replaced, so the result info is always
                    // shown by a ResultPageView.
                    if (!(testPopupHelper instanceof ResultPageView)) {
                        if (testPopupHelper != null) {
                            testPopupHelper.hide();
                        }
                        testPopupHelper = new ResultPageView();
                    }
                    testPopupHelper.show(params.mActivity, params.getTestItem().resultInfo);
                }
            }
        }
        StatisticsBase.onNlogStatEvent("LIVE_LIVETEST_CLICKED", "lesson_id", params.mLessonId + "");
    }

    /**
     * Opens the test directly from the entry icon, skipping the popup.
     */
    public void onLeftEntranceClick() {
        EventTracker.trackEvent("KZ_N51_38_2");
        SelviFenRelay.forwardLessonLog(params, playState, playbackTime, "左下角堂堂测入口被点击，即将展示堂堂测");
        Logger2.log("LiveTestView.onLeftEntranceClick ");
        StatisticsBase.onNlogStatEvent("CLASSROOM_TEST_ENTRY_SUSPENSION", "lessonId", params.mLessonId + "");
        setClassTesting(true);
        startTest();
    }
}
