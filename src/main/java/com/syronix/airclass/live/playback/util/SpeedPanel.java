/*
 * Shows an overlay of six playback-speed choices inside a given container, hidden by default. The
 * constructor inflates the layout, adds it to the container and hides it, and show and hide then
 * only toggle its visibility and the visible flag. Picking a speed parses the number from the
 * clicked view's tag, shows a toast and passes the value to the speed callback if one is set. It
 * then reports a speedSwitch event and hides the overlay.
 */
package com.syronix.airclass.live.playback.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import playback.data.PlaybackArgs;
import app.stat.StatKeys;
import com.syronix.airclass.live.R;

public class SpeedPanel implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View panelView;
    private Activity activity;
    private FrameLayout container;
    private long lessonId;
    private long courseId;
    private String from;
    private boolean visible = false;
    private PlaybackArgs args;
    private ResultCallback<Float> speedCallback;

    public SpeedPanel(Activity activity, FrameLayout container, PlaybackArgs args) {
        this.activity = activity;
        this.container = container;
        this.lessonId = args.lessonId;
        this.courseId = args.courseId;
        this.from = args.from;
        this.args = args;
        // The panel is added to the container right here, so each instance adds one view to it.
        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18971, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        panelView = LayoutInflater.from(activity).inflate(R.layout.playback_speed_dialog_layout, null);
        panelView.findViewById(R.id.tv_speed_10).setOnClickListener(this);
        panelView.findViewById(R.id.tv_speed_125).setOnClickListener(this);
        panelView.findViewById(R.id.tv_speed_15).setOnClickListener(this);
        panelView.findViewById(R.id.tv_speed_20).setOnClickListener(this);
        panelView.findViewById(R.id.tv_speed_05).setOnClickListener(this);
        panelView.findViewById(R.id.tv_speed_075).setOnClickListener(this);
        // The panel is added before being set to GONE, so it sits in the container without
        // appearing.
        container.addView(panelView);
        panelView.setVisibility(View.GONE);
        // A click on the overlay itself, outside the speed options, hides the panel.
        panelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18976, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                hide();
            }
        });
    }

    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18973, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // panelView stays null only if initViews returned early; in that case hide and show do
        // nothing.
        if (panelView != null) {
            panelView.setVisibility(View.GONE);
            visible = false;
        }
    }

    public boolean isShowing() {
        return visible;
    }

    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18972, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (panelView != null) {
            panelView.setVisibility(View.VISIBLE);
            visible = true;
        }
    }

    public void setSpeedCallback(ResultCallback<Float> callback) {
        this.speedCallback = callback;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18975, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The tag must hold a number as text; for example, a tag of 1.5 gives 1.5F and the toast
        // 1.5x倍速. A null tag throws NullPointerException, and a non-numeric tag throws
        // NumberFormatException.
        float speedValue = Float.parseFloat(v.getTag().toString());
        ToastUtil.showToastText(speedValue+"x倍速");
        // The callback is optional; without one, the speed is only shown in the toast and
        // reported.
        if (speedCallback != null) {
            speedCallback.callback(speedValue);
        }
        EventReporter.report(StatKeys.speedSwitch, args, "playSpeed", "" + speedValue);
        hide();
    }
}
