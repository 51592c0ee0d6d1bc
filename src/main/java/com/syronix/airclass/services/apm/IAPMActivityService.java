package com.syronix.airclass.services.apm;

import android.app.Activity;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/**
 * Performance tracking of the classroom screens, told when one is created and destroyed.
 */
public interface IAPMActivityService extends AbsServiceProvider {
    void onCreate(Activity activity);

    void onDestory(Activity activity);
}
