package com.syronix.spi.service.common;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * App updates and string encryption.
 */
public interface CommonService extends IProvider {
    /**
     * Checks for a newer app version and offers it.
     */
    void UpdateChecker(Activity activity, boolean silent, boolean force);

    boolean isApkUpdating();

    /**
     * Returns true when a required update was found and offered, so the caller stops.
     */
    boolean judgeAndDoUpdate(String scene, String from);

    /**
     * Shows a found update inside the home page's own update area.
     */
    boolean judgeAndDoUpdateHome(Fragment fragment, String from, String scene);

    String encryptString(String source);
}
