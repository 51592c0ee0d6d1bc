/*
 * Presents a classroom red packet. The constructor picks a view by lesson type
 * (RedBagAnimationView for LIVE_LESSON, RedBagOverlay for MATH_LIVE, none otherwise) and wires the
 * view's open callback to the claim request. The message handler sets signo and msgId, then calls
 * showRedBag or closeRedBagView, and those ids are attached to each relay log. The claim posts the
 * course and lesson ids. Success shows the comment and score; failure forwards and toasts the
 * reason and either clears the view or starts its close.
 */
package com.syronix.airclass.live.plugin.redbag;

import app.live.labelpanel.LabelPanelView;
import app.live.labelpanel.LiveLabelPanel;
import app.redbag.RedBagAnimation;
import app.redbag.RedBagAnimationView;
import app.redbag.RedBagOverlay;
import live.lesson.relay.SelviFenRelay;
import live.netrequest.NetRequests;
import selvifen.base.LessonType;
import tracker.EventTracker;

import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Coursescorereceiveredenvelope;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.syronix.airclass.live.plugin.base.BasePluginPresenter;

public class RedBagPlugin extends BasePluginPresenter {

    /**
     * This stays null for lesson types other than LIVE_LESSON and MATH_LIVE, which is why the
     * public methods check it first.
     */
    private RedBagAnimation redBagView;
    /**
     * This is package-visible so RedBagMessageHandler can pass it to the relay and report calls.
     */
    LiveLabelPanel params;
    LabelPanelView positionHost;

    public RedBagPlugin(LiveLabelPanel param, LabelPanelView host) {
        super(param.mActivity);
        this.params = param;
        this.positionHost = host;

        if (params.mType == LessonType.LIVE_LESSON) {
            redBagView = new RedBagAnimationView(getActivity(), this.positionHost.getPositionView(), params);
        } else if (params.mType == LessonType.MATH_LIVE) {
            redBagView = new RedBagOverlay(getActivity(), this.positionHost.getPositionView(), params);
        }

        // Opening the bag in the view is what sends the claim request. Other lesson types have
        // no view.
        if (redBagView != null) {
            redBagView.setOpenCallback(new ResultCallback() {
                @Override
                public void callback(Object o) {
                    receiveRedBag();
                }
            });
        }
    }

    /**
     * 关闭红包view
     */
    public void closeRedBagView(int reason) {
        // Without a view there is nothing to clear, so the problem is forwarded as a flag with the
        // current signal ids.
        if (redBagView == null) {
            SelviFenRelay.forwardLessonFlag(params, signo, msgId, "关闭红包的时候出现问题", true);
            return;
        }
        redBagView.clear();
        if (reason == 1) { // 收到关闭红包信令
            // Step 3 is logged only for a close driven by the signal, not for other reasons.
            SelviFenRelay.forwardLessonStep(params, signo, msgId, 3, "RedBagPlugin-closeRedBagView-lcs");
        }
    }

    /**
     * 展示红包
     *
     * @param theme 信令中的 theme 字段
     */
    public void showRedBag(final String theme) {
        // Unlike a close, a missing view here is ignored without any relay log.
        if (redBagView == null) {
            return;
        }
        StatisticsBase.onNlogStatEvent("LIVE_PACKTE_SHOW", new String[]{"lesson_id", params.mLessonId + ""});
        positionHost.beforeShow();
        // The view receives the signal ids before it starts loading, so the actions it takes later
        // refer to this signal.
        redBagView.setIds(signo, msgId);
        redBagView.showLoading(theme);

        EventTracker.track("KZ_N51_33_1");
    }


    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void release() {
        if (redBagView != null){
            redBagView.destroy();
        }
    }

    /**
     * The request is reachable only through the view's open callback, so redBagView is non-null
     * whenever it runs.
     */
    private void receiveRedBag() {
        NetRequests.post(getActivity(),
                Coursescorereceiveredenvelope.Input.buildInput(params.mCourseId, params.mLessonId), new Net.SuccessListener<Coursescorereceiveredenvelope>() {
                    @Override
                    public void onResponse(Coursescorereceiveredenvelope response) {
                        // The timing entry is forwarded for any response, including a null one
                        // that shows no result.
                        SelviFenRelay.forwardLessonTime(params, signo, msgId);
                        if (response != null) {
                            redBagView.showResult(response.scoreInfo.comment, response.scoreInfo.score + "");
                            StatisticsBase.onNlogStatEvent("LIVE_PACKTE_RECEIVE", new String[]{"lesson_id", params.mLessonId + ""});
                        }
                    }
                }, new Net.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        String msg;
                        // Without an error code there is no server reason, so a fixed fallback
                        // message is used for the relay log and the toast.
                        if (error == null || error.getErrorCode() == null) {
                            msg = "未获取到点击红包请求失败的原因";
                        } else {
                            msg = error.getErrorCode().getErrorInfo();
                        }
                        SelviFenRelay.forwardLessonMessage(params, signo, msgId, msg);
                        // Error number 52001 removes the view at once; any other failure,
                        // including one without a code, runs the view's closing sequence.
                        if (error != null && error.getErrorCode() != null && error.getErrorCode().getErrorNo() == 52001) {
                            redBagView.clear();
                        } else {
                            redBagView.startClose();
                        }

                        // The toast is shown in both branches, with the same text that was
                        // forwarded.
                        ToastUtil.showToastText(msg);
                    }
                });
    }
}
