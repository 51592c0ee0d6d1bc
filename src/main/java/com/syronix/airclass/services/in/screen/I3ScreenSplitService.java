package com.syronix.airclass.services.in.screen;

import android.app.Activity;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/**
 * 三分屏相关功能接口
 */
public interface I3ScreenSplitService extends AbsServiceProvider {

    /**
     * 进行分屏
     * @param activity
     */
    void splitScreen(Activity activity);
}
