package com.homework.abtest;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Told when the experiments could not be loaded.
 */
public interface AbTestCallback {
    /**
     * Read by the start's failure callback; no patch is ever set here.
     */
    ChangeQuickRedirect changeQuickRedirect = null;

    void onFailed(String error);
}
