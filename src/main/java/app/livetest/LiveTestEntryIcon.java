/*
 * Displays the bottom-left test entry during a live lesson: a time label and a button whose
 * background depends on the lesson type. The constructor inflates and attaches the layout. show
 * restores the icon and refreshes the time through CountdownDisplay; close hides only the icon and
 * releases the counter, and release also detaches the layout. Clicks go through this object's
 * onClick to LiveTestPresenter. Each method other than the constructor first asks Robust's
 * PatchProxy whether a patch takes over the call, and returns at once if so.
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
import app.liveroom2.LessonTypeResources;
import bget.LiveTestManager;
import com.syronix.airclass.live.plugin.livetest.live.LiveTestPresenter;
import live.lesson.relay.SelviFenRelay;
import com.baidu.homework.R;

/**
 * 直播中堂堂测入口图标。
 */
public class LiveTestEntryIcon implements View.OnClickListener, OverlayEntry {
    /**
     * Robust patch hook read by every PatchProxy.proxy call here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private LiveTestPresenter hostCallback;
    private ViewGroup container; // 展示容器

    private LiveTestManager roomInfo;
    private RelativeLayout rootLayout; // 最外层layout
    private View iconView; // 入口按钮
    private TextView timeView;
    private CountdownDisplay timeCounter;

    public LiveTestEntryIcon(LiveTestPresenter host, ViewGroup container) {
        this.hostCallback = host;
        this.container = container;
        this.roomInfo = host.getParams();
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20079, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LiveBaseActivity activity = roomInfo.mActivity;
        // Without an activity nothing is inflated, leaving rootLayout and iconView null; show
        // checks the same field first.
        if (activity == null) {
            return;
        }
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        rootLayout = (RelativeLayout) layoutInflater.inflate(R.layout.live_test_entrance_bottom_left_normal, null);
        timeView = rootLayout.findViewById(R.id.live_test_time_title);
        iconView = rootLayout.findViewById(R.id.live_test_btn);
        iconView.setOnClickListener(this);
        timeCounter = new CountdownDisplay(roomInfo);
        // The drawable is chosen from the activity and roomInfo.mType.
        iconView.setBackground(LessonTypeResources.getIconDrawable(roomInfo.mActivity, roomInfo.mType));
        // Detaches any earlier attachment and runs close, so the icon starts GONE and timeCounter
        // stays null until updateTime rebuilds it.
        release();
        container.addView(rootLayout);
    }

    private void updateTime() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20080, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (timeCounter == null) {
            timeCounter = new CountdownDisplay(roomInfo);
        }
        // Whole server seconds minus extraInfo: 5,000,000 ms with extraInfo 4,940 yields 60, and
        // leftover milliseconds are dropped by integer division.
        long leftTime = DateUtils.getApproximateServerTimeMillis() / 1000L - hostCallback.getParams().getTestItem().extraInfo;
        timeCounter.showTime(timeView, leftTime);
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20082, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (roomInfo.mActivity == null) {
            long playbackTime = 0;
            int playState = 0;
            if (hostCallback != null) {
                playbackTime = hostCallback.playbackTime;
                playState = hostCallback.playState;
            }
            // Reports the failure with the host's playback state, or zeros without a host, and
            // shows nothing.
            SelviFenRelay.forwardLessonFlag(hostCallback == null ? null : hostCallback.getParams(), playState, playbackTime, "展示左下角堂堂测入口失败(mActivity=null)", true);
            return;
        }
        rootLayout.setBackgroundColor(Color.parseColor("#00000000"));
        // Only a GONE icon is restored, which undoes close.
        if (iconView != null && iconView.getVisibility() == View.GONE) {
            iconView.setVisibility(View.VISIBLE);
        }
        updateTime();
    }

    @Override
    public void close() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20083, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (iconView != null) {
            // rootLayout and the time label keep their visibility; only the icon is hidden.
            iconView.setVisibility(View.GONE);
        }
        if (timeCounter != null) {
            timeCounter.release();
            timeCounter = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20081, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the entry button is wired to this listener, yet the id is still checked.
        if (v.getId() == R.id.live_test_btn) {
            if (hostCallback != null) {
                hostCallback.onLeftEntranceClick();
            }
        }
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20084, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        close();
        // Detaches only when the parent is this container.
        if (container != null && rootLayout != null && rootLayout.getParent() != null && rootLayout.getParent() == container) {
            container.removeView(rootLayout);
        }
    }
}
