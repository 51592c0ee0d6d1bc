/*
 * Shows a trial-lesson countdown banner with a buy button over a live room, and opens the purchase
 * page when the button is tapped. The constructor reconciles locally recorded watch time with the
 * server's usedTime, inflates the banner, then initData picks the trial tip or the countdown text
 * and starts the timer supplied by the callback. Each tick updates lastTime; in the last five
 * minutes it attaches and shows the banner unless hide() was called, and at zero it reports
 * listening time and calls onCountEnd. PopupManager drives canShow, show and hide, and onResume
 * checks for a purchase after the buy page returns.
 */
package com.baidu.homework.livecommon.sellcountdown;

import app.live.countdown.SellCountDownInput;
import app.live.countdown.SellCountDownView;
import app.config2.LiveCommonHelper;
import app.dalrafen.LivePageJumper;
import logging.Logger;
import app.stat.StatKeys;
import app.stat.StatReporter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.model.v1.ShitingShowPopUids;
import com.baidu.homework.common.net.model.v1.Stulessoncheck;
import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.livecommon.util.ScreenUtils;

import live.netrequest.NetRequests;
import popup.priority.PopupManager;

import java.util.HashMap;
import java.util.HashSet;

public class SellCountDownPlugin extends PluginPresenterV2 implements PopupManager.Popup {
    public static final Logger LOG = new Logger("PTCountD", true);
    private ViewGroup rootView;
    private SellCountDownView callback;
    private TextView countText;
    private TextView buyButton;
    /**
     * The constructor changes usedTime on this object, so initData and the timer see the
     * reconciled value.
     */
    private SellCountDownInput params;
    private CountDown timer;
    /**
     * Remaining seconds, first duration minus usedTime and then each tick's value; the 300-second
     * threshold decides the banner, canShow and the click tag.
     */
    private int lastTime;
    /**需要手动添加上的额外用时**/
    private int extraTime;
    /**
     * Created only by showTrialTip; ticks inside the last five minutes drop it so the pending tip
     * hide never runs.
     */
    private Handler handler;
    private boolean isViewShowing = false;
    private boolean isTipShowing = false;
    /**调用 hide() 隐藏后为 true，倒计时中不再自动显示视图**/
    private boolean isHiddenByUser = false;
    /**从跳转页面回来后，需要去check**/
    private boolean needCheckOnResume = false;

    public SellCountDownPlugin(SellCountDownInput params, SellCountDownView callback) {
        super(params.activity);
        this.params = params;
        int localTotalTime = CountDown.diffSeconds(params.courseId, params.lessonId);
        LOG.e("constructor", "本地记录使用时长为：" + localTotalTime + ", 接口传过来的数据：" + params.toString());
        // Example: local 120 s against server 90 s gives extraTime 30 and usedTime 120; if local
        // is not larger, extraTime stays 0.
        if (localTotalTime > params.usedTime) {
            //更新数据
            extraTime = (int) (localTotalTime - params.usedTime);
        }
        params.usedTime = Math.max(localTotalTime, params.usedTime);
        this.callback = callback;
        // initView must run before initData, because initData writes into countText.
        initView();
        initData();
        //注册为一个弹窗
        PopupManager.getInstance().addPopup(this);
    }

    /**
     * Example: duration 600 with usedTime 600 returns false, as does any duration of 0 or less.
     */
    public static final boolean isCountingDown(long duration, long usedTime) {
        if (duration <= 0 || duration <= usedTime) {
            return false;
        }
        return true;
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        // The lastTime check skips the query once the countdown has ended. The flag is cleared
        // after posting, so each return from the buy page checks once, and failures are ignored
        // because no error listener is passed.
        if (needCheckOnResume && lastTime > 0) {
            Stulessoncheck.Input input = Stulessoncheck.Input.buildInput(params.lessonId + "", params.courseId + "");
            NetRequests.post(activity, input, new Net.SuccessListener<Stulessoncheck>() {
                @Override
                public void onResponse(Stulessoncheck response) {
                    // Only a value of 1 is treated as a bought lesson and passed on through
                    // onLessonPayed.
                    if (response != null && response.isHaveStuLesson == 1) {
                        notifyLessonPayed();
                    }
                }
            }, null);
            needCheckOnResume = false;
        }
    }

    private void initData() {
        long duration = params.duration;
        long usedTime = params.usedTime;
        // Can be negative when usedTime exceeds duration; isCountingDown then skips the setup
        // below.
        lastTime = (int) (duration - usedTime);
        if (isCountingDown(duration, usedTime)) {
            //判断应不应该展示试听提示语
            if (params.usedTime == 0 && params.duration > 300L) {
                ShitingShowPopUids uids =
                        LivePreferenceUtils.getObject(LiveCommonPreference.KEY_HASSHOW_SHITING_COUNTDOWN_POP, ShitingShowPopUids.class);
                showTrialTip();
                scheduleShowView();
            } else if ((params.duration - params.usedTime) <= 300L) {
                String countText = String.format(LiveCommonHelper.getApplication().getString(2131821749),
                        CountDown.formatTime(lastTime));
                this.countText.setText(countText);
                scheduleShowView();
            }
            // Started in every counting-down case, including when no view was scheduled.
            startTimer();
        }
    }

    private void notifyLessonPayed() {
        if (callback != null) {
            callback.onLessonPayed();
        }
    }

    /**
     * Returns early until attachView has given the banner a parent.
     */
    private void updateMargins() {
        if (rootView == null || rootView.getParent() == null) {
            return;
        }
        boolean isControlShow = callback.isControlbarShowing();
        // RelativeLayout and FrameLayout need their own LayoutParams casts; other parents keep
        // their params. Room type 0 uses 73 dp bottom margin with the control bar showing and 27
        // dp without, plus 20 dp left; other rooms use a fixed 8 dp.
        if (rootView.getParent() instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
            if (params.roomType == 0) {
                if (isControlShow) {
                    lp.bottomMargin = ScreenUtils.dp2px(73.0F);
                } else {
                    lp.bottomMargin = ScreenUtils.dp2px(27.0F);
                }
                lp.leftMargin = ScreenUtils.dp2px(20.0F);
            } else {
                lp.bottomMargin = ScreenUtils.dp2px(8.0F);
                lp.leftMargin = ScreenUtils.dp2px(8.0F);
            }
            rootView.setLayoutParams(lp);
        } else if (rootView.getParent() instanceof FrameLayout) {
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) rootView.getLayoutParams();
            if (params.roomType == 0) {
                if (isControlShow) {
                    flp.bottomMargin = ScreenUtils.dp2px(73.0F);
                } else {
                    flp.bottomMargin = ScreenUtils.dp2px(27.0F);
                }
                flp.leftMargin = ScreenUtils.dp2px(20.0F);
            } else {
                flp.bottomMargin = ScreenUtils.dp2px(8.0F);
                flp.leftMargin = ScreenUtils.dp2px(8.0F);
            }
            rootView.setLayoutParams(flp);
        }
    }

    /**
     * With a null callback no timer exists, so ticks, the end callback and timer reporting never
     * happen.
     */
    private void startTimer() {
        if (callback != null) {
            timer = callback.initTimer();
            timer.setTickListener(new CountDown.TickListener() {
                @Override
                public void onTick(int lastTime) {
                    LOG.e("onTick", "lastTime: " + lastTime);
                    //刷新倒计时
                    SellCountDownPlugin.this.lastTime = lastTime;
                    if (lastTime <= 5 * 60) {
                        if (handler != null) {
                            // Removing the callbacks cancels the 10-second hide that showTrialTip
                            // posted, so the tip cannot hide the countdown.
                            handler.removeCallbacksAndMessages(null);
                            handler = null;
                        }
                        //展示UI
                        updateCountText();
                        if (!isHiddenByUser) {
                            rootView.setVisibility(View.VISIBLE);
                        }
                        // Only an exact tick of 0 triggers the report and onCountEnd.
                        if (lastTime == 0) {//倒计时结束，执行回调
                            if (timer != null) {
                                timer.reportListenTime();
                            }
                            if (callback != null) {
                                callback.onCountEnd();
                            }
                        }
                    }
                }
            });
        }
    }

    private void initView() {
        // Inflated without a parent; attachView adds it to the callback's container later.
        rootView = (ViewGroup) LayoutInflater.from(params.activity).inflate(2131559273, null);
        countText = rootView.findViewById(2131366406);
        buyButton = rootView.findViewById(2131366375);
        buyButton.setOnClickListener(view -> onBuyClick(view));
    }

    /**
     * Adds lastfrom with "&" if the URL already has a query and "?" otherwise, e.g. "page?a=1"
     * becomes "page?a=1&lastfrom=...". An empty URL is passed on unchanged.
     */
    private void appendLastFrom(String lastFrom) {
        String finalUrl = params.url;
        if (!TextUtils.isEmpty(finalUrl)) {
            if (finalUrl.contains("?")) {
                finalUrl += "&lastfrom=" + lastFrom;
            } else {
                finalUrl += "?lastfrom=" + lastFrom;
            }
        }
        LivePageJumper.jumpPage(params.activity, finalUrl);
        needCheckOnResume = true;
    }

    private void onBuyClick(View view) {
        //点击购买
        String lastFrom = "";
        // Example: courseId 12 and lessonId 34 in the last five minutes give
        // "zyb_kzyx_ptzb4_12_34" with the countdown event; earlier clicks use ptzb3 and the trial
        // event. The prefix depends on which app is running.
        if (lastTime <= 300) {
            lastFrom = (LiveCommonHelper.isYkApp() ? "yk_" : "zyb_") + "kzyx_ptzb4_" + params.courseId + "_" + params.lessonId;
            StatReporter.track(StatKeys.COUNTDOWN_BUY_CLICK, new String[]{"courseID", params.courseId + "",
                    "lessonID", params.lessonId + "",
                    "liveRoomId", params.liveRoomId + "",
                    "roomMode", RoomData.getCurrentRoomMode(params.courseId, params.lessonId) + "",
                    "lastfrom", lastFrom});
        } else {
            lastFrom = (LiveCommonHelper.isYkApp() ? "yk_" : "zyb_") + "kzyx_ptzb3_" + params.courseId + "_" + params.lessonId;
            StatReporter.track(StatKeys.TRIAL_BUY_CLICK, new String[]{"courseID", params.courseId + "",
                    "lessonID", params.lessonId + "",
                    "liveRoomId", params.liveRoomId + "",
                    "roomMode", RoomData.getCurrentRoomMode(params.courseId, params.lessonId) + "",
                    "lastfrom", lastFrom});
        }
        // The click is tracked either way, but the page only opens when a callback exists.
        if (callback != null) {
            //需要添加参数
            appendLastFrom(lastFrom);
        }
    }

    private void updateCountText() {
        attachView();
        String countText = String.format(LiveCommonHelper.getApplication().getString(2131821749),
                CountDown.formatTime(lastTime));
        this.countText.setText(countText);
    }

    /**
     * Safe to call repeatedly; a banner that already has a parent is left alone.
     */
    private void attachView() {
        if (rootView.getParent() != null) {
            return;
        }
        // The banner is pinned to the bottom of the container before updateMargins sets the
        // offsets.
        ViewGroup parentView = callback.getParentView();
        if (parentView instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            parentView.addView(rootView, lp);
        } else if (parentView instanceof FrameLayout) {
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            flp.gravity = Gravity.BOTTOM;
            parentView.addView(rootView, flp);
        } else
            parentView.addView(rootView);
        updateMargins();
    }

    /**
     * Posts showView through params.activity so it does not run inside the constructor.
     */
    private void scheduleShowView() {
        params.activity.post(new Runnable() {
            @Override
            public void run() {
                showView();
            }
        });
    }

    private void showView() {
        attachView();
        rootView.setVisibility(View.VISIBLE);
        // hide() reads this flag to decide whether to record a user hide.
        isViewShowing = true;
    }

    private void showTrialTip() {
        // Integer division, so 1800 seconds reads as 30 minutes and 330 as 5.
        long freeTime = params.duration / 60;
        this.countText.setText("你可以免费试看" + freeTime + "分钟，购买观看完整课程");
        recordShownUid();
        // While true, canShow lets the popup manager show the tip before the last five minutes.
        isTipShowing = true;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideView();
                isTipShowing = false;
            }
        }, 10000);
    }

    /**
     * Adds the lesson to the set stored under the current uid3, creating the holder, the map or
     * the set when any is missing.
     */
    private void recordShownUid() {
        ShitingShowPopUids uids = LivePreferenceUtils.getObject(LiveCommonPreference.KEY_HASSHOW_SHITING_COUNTDOWN_POP, ShitingShowPopUids.class);
        if (uids == null) {
            uids = new ShitingShowPopUids();
        }
        if (uids.uids == null) {
            uids.uids = new HashMap<>();
        }
        HashSet<Long> lessonSet = uids.uids.get(LiveCommonHelper.getInstance().getUid3());
        if (lessonSet == null) {
            lessonSet = new HashSet<>();
        }
        lessonSet.add(params.lessonId);
        uids.uids.put(LiveCommonHelper.getInstance().getUid3(), lessonSet);
    }

    private void hideView() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
        isViewShowing = false;
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        // Listening time is reported whenever lastTime is not negative, so an early exit is
        // reported as well.
        if (lastTime >= 0) {
            if (timer != null) {
                timer.reportListenTime();
            }
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (timer != null) timer.cancel();
    }

    @Override
    public boolean canShow() {
        // Also true when lastTime is zero or negative.
        return isTipShowing || lastTime <= 300;
    }

    @Override
    public int getPriority() {
        return 1;
    }

    @Override
    public void show() {
        // Outside the last five minutes nothing is shown, but the user-hidden flag is still
        // cleared so later ticks can make the banner visible.
        if (lastTime <= 300) {
            showView();
        }
        isHiddenByUser = false;
    }

    @Override
    public void hide() {
        // The user hide is only recorded when showView had marked the banner as showing.
        if (isViewShowing) {
            hideView();
            isHiddenByUser = true;
        }
    }

    public void onScreenModeChanged() {
        // Only room type 0 has margins that depend on the control bar.
        if (params.roomType == 0) {
            updateMargins();
        }
    }

    public void onControlbarChanged() {
        if (params.roomType == 0) {
            updateMargins();
        }
    }

    /**
     * 重置倒计时
     */
    public void resetCountDown() {
        // Shows a zero countdown, attaching the banner if needed, cancels the pending tip hide and
        // finishes the timer.
        lastTime = 0;
        updateCountText();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (timer != null) timer.finish();
    }
}
