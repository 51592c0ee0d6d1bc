/*
 * Switches the page container between loading, error-retry, no-network, custom-loading and main
 * views through a SwitchListViewUtil built in init. Every show method goes through that helper and
 * quietly does nothing until init has run, so bind and init must come first, in that order, as
 * ProviderManager.bindChild calls them. The helper's retry listener reloads the web view that bind
 * stored.
 */
package com.syronix.page.provider;

import android.view.View;

import app.router.HybridController;
import com.baidu.homework.common.ui.list.core.SwitchListViewUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoadingProviderImpl extends BaseProvider implements LoadingProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until init. It is built over the controller's container and the bound activity.
     */
    protected SwitchListViewUtil switchListViewUtil;

    @Override
    public void bind(HybridController hybridController) {
        if (PatchProxy.proxy(new Object[]{hybridController}, this, changeQuickRedirect, false, 26387, new Class[]{HybridController.class}, Void.TYPE).isSupported) {
            return;
        }
        super.bind(hybridController);
    }

    @Override
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26388, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Retry on the error/no-network views reloads the web page
        this.switchListViewUtil = new SwitchListViewUtil(this.activity, this.mHybridController.getContainer(), new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 26395, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The field is read at click time, so this reloads whichever web view bind stored
                // last.
                LoadingProviderImpl.this.webView.reload();
            }
        });
    }

    @Override
    public void showCustomLoadingView(View view) {
        // Uses the LOADING_VIEW slot with the caller's view. Unlike the four fixed-state methods,
        // it calls the helper directly rather than going through showView.
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 26393, new Class[]{View.class}, Void.TYPE).isSupported) {
            SwitchListViewUtil util = this.switchListViewUtil;
            if (util != null) {
                util.showView(SwitchListViewUtil.ViewType.LOADING_VIEW, view);
            }
        }
    }

    @Override
    public void showLoadingErrorRetry() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26389, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        showView(SwitchListViewUtil.ViewType.LOADING_ERROR_RETRY);
    }

    @Override
    public void showLoadingView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26392, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        showView(SwitchListViewUtil.ViewType.LOADING_VIEW);
    }

    @Override
    public void showMainView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26391, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        showView(SwitchListViewUtil.ViewType.MAIN_VIEW);
    }

    @Override
    public void showNoNetworkView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26390, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        showView(SwitchListViewUtil.ViewType.NO_NETWORK_VIEW);
    }

    /**
     * Shared by the four fixed-state methods. A null helper, because init has not run or a Robust
     * patch skipped it, makes the call a no-op.
     */
    public void showView(SwitchListViewUtil.ViewType viewType) {
        if (!PatchProxy.proxy(new Object[]{viewType}, this, changeQuickRedirect, false, 26394, new Class[]{SwitchListViewUtil.ViewType.class}, Void.TYPE).isSupported) {
            SwitchListViewUtil util = this.switchListViewUtil;
            if (util != null) {
                util.showView(viewType);
            }
        }
    }

    /**
     * Leaves switchListViewUtil set; nothing here detaches it from the container.
     */
    @Override
    public void unbind() {
    }
}
