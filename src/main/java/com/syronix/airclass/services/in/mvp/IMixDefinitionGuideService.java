/*
 * Declares a service that opens a high-definition stream guide dialog on an activity and reports
 * through a listener when it closes.
 */
package com.syronix.airclass.services.in.mvp;

import android.app.Activity;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/**
 *   混清双档提示方法
 */
public interface IMixDefinitionGuideService extends AbsServiceProvider {

    /**
     * 显示高清流引导
     * @param activity
     * @param listener
     */
    void openDefinitionGuideDialog(Activity activity, DismissListener listener);

    /**
     * Passed to openDefinitionGuideDialog and called once the dialog is dismissed.
     */
    public interface DismissListener {

        /**
         * 对话框消失时触发
         */
        void onDismiss();
    }
}
