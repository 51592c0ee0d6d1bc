package com.dradenor.yike.mvp.util.deviceperformance.webglcheck;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

import com.dradenor.yike.mvp.playback.MvpPlayBackEntryHelper;
import com.dradenor.yike.mvp.playback.PlaybackEnterInfo;
import com.dradenor.yike.mvp.util.deviceperformance.MvpDevPerDialogHelper;

/**
 * Before a playback on a device of unknown level: the courseware needs WebGL, which needs OpenGL
 * ES 2. With it the playback is entered, without it the user is told the device can't play it.
 */
public class WebglBeforePlaybackJumpCheck {

    private final Activity activity;
    private final PlaybackEnterInfo info;

    public WebglBeforePlaybackJumpCheck(Activity activity, PlaybackEnterInfo info) {
        this.activity = activity;
        this.info = info;
    }

    public static boolean isWebglSupported(Context context) {
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        ConfigurationInfo config = am.getDeviceConfigurationInfo();
        return config != null && config.reqGlEsVersion >= 0x20000;
    }

    public void check() {
        if (isWebglSupported(activity)) {
            MvpPlayBackEntryHelper.getInstance().startEntryRoom(activity, info);
        } else {
            MvpDevPerDialogHelper.showLowPer(activity, null, null);
        }
    }
}
