package com.baidu.homework.livecommon.impad;

import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.sellcountdown.CountDown;

import org.json.JSONException;
import org.json.JSONObject;

import impad.ImpAdInput;
import impad.ImpAdListener;
import logging.Logger;

/**
 * The in-class ad ("imp") of an audit room: the ad page (ImpAdConfig.url, with the room's values
 * as query) in the room's ad container, the room's listen countdown, and the ad values the page
 * asks for through getAdInfo (it requests the ad itself from requestUrl). When the countdown
 * reaches 0 the room is told (onCountEnd) and shows the exit page.
 */
public class ImpAdPlugin {
    public static final Logger LOG = new Logger("ImpAdPlugin", true);

    /** getImpAdInfo type of the in-room ad. */
    public static final int TYPE_IN_ROOM = 0;
    /** getImpAdInfo type of the ad shown when the room ends or is left. */
    public static final int TYPE_EXIT = 1;

    private final ImpAdInput info;
    private final ImpAdListener listener;
    private CountDown countDown;
    private HybridWebView adView;
    private int bottomViewHeight;
    private boolean countEnded;

    public ImpAdPlugin(ImpAdInput info, ImpAdListener listener) {
        this.info = info;
        this.listener = listener;
        initAdView();
        initCountDown();
    }

    private void initAdView() {
        if (info == null || listener == null || info.activity == null || TextUtils.isEmpty(info.url)) {
            LOG.e("init", "no ad page");
            return;
        }
        ViewGroup parent = listener.getAdParentView();
        if (parent == null) {
            LOG.e("init", "no ad container");
            return;
        }
        adView = new HybridWebView(info.activity);
        adView.setBackgroundColor(0);
        adView.addActionListener((action, params, callback) -> {
            if ("getAdInfo".equals(action)) {
                getImpAdInfo(params == null ? TYPE_IN_ROOM : params.optInt("impsTypes", TYPE_IN_ROOM), callback);
            }
        });
        parent.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        adView.loadUrl(buildPageUrl(info.url));
        if (listener.isControlbarShowing()) {
            onControllerShow();
        }
    }

    private void initCountDown() {
        if (listener == null) {
            return;
        }
        countDown = listener.initTimer();
        if (countDown == null) {
            return;
        }
        countDown.setTickListener(remainingTime -> {
            if (remainingTime <= 0 && !countEnded) {
                countEnded = true;
                LOG.e("countDown", "试听结束");
                listener.onCountEnd();
            }
        });
    }

    /** The ad page url with the room's values added as query parameters. */
    public String buildPageUrl(String url) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("courseId", String.valueOf(info.courseId));
        builder.appendQueryParameter("lessonId", String.valueOf(info.lessonId));
        builder.appendQueryParameter("liveRoomId", String.valueOf(info.liveRoomId));
        builder.appendQueryParameter("roomMode", String.valueOf(info.roomMode));
        return builder.build().toString();
    }

    /**
     * The ad values of the given type as JSON, or "" when there is no such ad (an exit ad needs an
     * ad page). The callback, when given, gets the same values.
     */
    public String getImpAdInfo(int impsTypes, HybridWebView.ReturnCallback callback) {
        if (info == null || TextUtils.isEmpty(info.url) || TextUtils.isEmpty(info.requestUrl)) {
            if (callback != null) {
                callback.call(new JSONObject());
            }
            return "";
        }
        JSONObject json = new JSONObject();
        try {
            json.put("impsTypes", impsTypes);
            json.put("url", info.url);
            json.put("requestUrl", info.requestUrl);
            json.put("courseId", info.courseId);
            json.put("lessonId", info.lessonId);
            json.put("liveRoomId", info.liveRoomId);
            json.put("liveStage", info.liveStage);
            json.put("source", info.source);
            json.put("roomMode", info.roomMode);
            json.put("teacherUid", info.teacherUid);
            json.put("subjectId", info.subjectId);
            json.put("duration", info.duration);
            json.put("usedTime", info.usedTime);
            json.put("remainingTime", getRemainingTime());
        } catch (JSONException e) {
            LOG.e("getImpAdInfo", e);
        }
        if (callback != null) {
            callback.call(json);
        }
        return json.toString();
    }

    /** Seconds left of the listen time (duration - used time before the countdown runs). */
    public int getRemainingTime() {
        if (countDown != null) {
            return countDown.getRemainingTime();
        }
        return info == null ? 0 : (int) Math.max(0, info.duration - info.usedTime);
    }

    /** The page asks for its box: size px tall, above a bottom bar of bottomViewHeight px. */
    public void resizeLayout(int bottomViewHeight, int size) {
        this.bottomViewHeight = bottomViewHeight;
        if (adView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = adView.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).bottomMargin = Math.max(0, bottomViewHeight);
        }
        if (lp instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) lp).gravity = android.view.Gravity.BOTTOM;
        }
        if (lp != null) {
            lp.height = size > 0 ? size : ViewGroup.LayoutParams.MATCH_PARENT;
            adView.setLayoutParams(lp);
        }
    }

    /** The room's control bar came up: the ad moves above it. */
    public void onControllerShow() {
        if (adView != null && bottomViewHeight > 0) {
            adView.setTranslationY(-bottomViewHeight);
        }
    }

    public void onControllerHide() {
        if (adView != null) {
            adView.setTranslationY(0);
        }
    }

    /** Stops the countdown (the class ended or the room is left) and uploads the listen time. */
    public void stopCountDown() {
        if (countDown != null) {
            countDown.reportListenTime();
            countDown.cancel();
        }
    }
}
