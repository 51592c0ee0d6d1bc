/*
 * Common base for page helpers. bind reads the params, activity and web view from the controller
 * once and keeps them in public fields for subclasses to use later. init and unbind do nothing
 * unless a subclass overrides them.
 */
package com.syronix.page.provider;

import android.app.Activity;

import app.router.HybridController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.widget.CacheHybridWebView;
import params.HybridParamsInfo;

public abstract class BaseProvider implements Provider {
    /**
     * Robust patch hook for this class; PatchProxy checks it at the start of bind.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public Activity activity;
    public HybridParamsInfo hybridParamsInfo;
    public HybridController mHybridController;
    public CacheHybridWebView webView;

    @Override
    public void bind(HybridController hybridController) {
        // If a Robust patch handles bind, nothing below runs and all four fields stay unset.
        if (PatchProxy.proxy(new Object[]{hybridController}, this, changeQuickRedirect, false, 26383, new Class[]{HybridController.class}, Void.TYPE).isSupported) {
            return;
        }
        this.mHybridController = hybridController;
        // hybridController must be non-null. Each getter is called only once here, so later
        // changes in the controller are not seen through these fields.
        this.hybridParamsInfo = hybridController.getHybridParamsInfo();
        this.activity = hybridController.getActivity();
        this.webView = hybridController.getWebView();
    }

    @Override
    public void init() {
    }

    @Override
    public void unbind() {
    }
}
