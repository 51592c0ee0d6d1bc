/*
 * Displays a bottom-left entry for the in-class test in its submitting state: a time label plus a
 * button that calls back to LiveTestPresenter. The constructor inflates the layout and attaches it
 * to the given container. show makes the layout visible and refreshes the time through
 * CountdownDisplay; close hides it and drops the counter, and release also detaches the layout.
 * Each method other than the constructor first asks Robust's PatchProxy whether a patch takes over
 * the call, and returns at once if so.
 */
package app.livetest;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.homework.common.utils.DateUtils;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.countdown.CountdownDisplay;
import bget.LiveTestManager;
import com.syronix.airclass.live.plugin.livetest.live.LiveTestPresenter;
import live.lesson.relay.SelviFenRelay;
import com.baidu.homework.R;

/**
 * 堂堂测入口倒计时。
 */
public class LiveTestEntryCountdown implements OverlayEntry {
    /**
     * Robust patch hook read by every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private LiveTestPresenter hostCallback;
    private ViewGroup container;
    private LiveTestManager roomInfo;
    private RelativeLayout rootLayout;
    private TextView timeView;
    private TextView closeButton;
    private CountdownDisplay timeCounter;

    public LiveTestEntryCountdown(LiveTestPresenter host, ViewGroup container) {
        this.hostCallback = host;
        this.container = container;
        this.roomInfo = host.getParams();
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20085, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without an activity nothing is inflated and rootLayout stays null; show guards on the
        // same field.
        LiveBaseActivity activity = roomInfo.mActivity;
        if (activity == null) {
            return;
        }
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        rootLayout = (RelativeLayout) layoutInflater.inflate(R.layout.live_test_entrance_bottom_left_submitting, null);
        timeView = rootLayout.findViewById(R.id.submitting_live_test_time_title);
        closeButton = rootLayout.findViewById(R.id.submitting_live_test_count_down);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 20090, new Class[]{View.class}, Void.TYPE).isSupported || LiveTestEntryCountdown.this.hostCallback == null) {
                    return;
                }
                LiveTestEntryCountdown.this.hostCallback.onLeftEntranceClick();
            }
        });
        timeCounter = new CountdownDisplay(roomInfo);
        // Detaches any earlier attachment and runs close first, so the entry starts hidden and
        // timeCounter is released and nulled before the view is added.
        release();
        container.addView(rootLayout);
    }

    private void updateTime() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20086, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Recreated lazily because close, including the one run from initView, nulls it.
        if (timeCounter == null) {
            timeCounter = new CountdownDisplay(roomInfo);
        }
        // Server time in whole seconds minus extraInfo; integer division drops leftover
        // milliseconds, so 5,000,999 ms with extraInfo 4,940 gives 60.
        long leftTime = DateUtils.getApproximateServerTimeMillis() / 1000 - hostCallback.getParams().getTestItem().extraInfo;
        timeCounter.showTime(timeView, leftTime);
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20087, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (roomInfo.mActivity == null) {
            long playbackTime = 0;
            int playState = 0;
            if (hostCallback != null) {
                playbackTime = hostCallback.playbackTime;
                playState = hostCallback.playState;
            }
            // Reports the failure with the host's playback state, or zeros when there is no host,
            // and shows nothing.
            SelviFenRelay.forwardLessonFlag(hostCallback == null ? null : hostCallback.getParams(), playState, playbackTime, "展示左下角堂堂测入口失败(mActivity=null)", true);
            return;
        }
        rootLayout.setVisibility(View.VISIBLE);
        // Alpha 00 makes the background fully transparent.
        rootLayout.setBackgroundColor(Color.parseColor("#00000000"));
        updateTime();
    }

    @Override
    public void close() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20088, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (rootLayout != null) {
            rootLayout.setVisibility(View.GONE);
        }
        if (timeCounter != null) {
            timeCounter.release();
            timeCounter = null;
        }
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20089, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        close();
        // Detaches only when the layout's parent is this container, so a view moved elsewhere is
        // left alone.
        if (container != null && rootLayout != null && rootLayout.getParent() != null && rootLayout.getParent() == container) {
            container.removeView(rootLayout);
        }
    }
}
