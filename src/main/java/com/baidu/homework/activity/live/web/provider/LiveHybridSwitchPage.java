/*
 * Loading-state provider for live hybrid pages that picks its loading view from
 * LiveWebPageConfig.loadingType during init. Type 0 uses LiveSwitchListViewUtil2, and types 1 to 3
 * use WebLoadingSwitchView with an optional close icon; any other type creates no loading view
 * here. In every case the loading view is bound to default_loading_view in the controller's
 * content view. Retry clicks reload the web view and then call the onRequestReload hook.
 * closePrimarySwitchView ends the loading animation and reveals the page for types 1 to 3, and
 * unbind releases the WebLoadingSwitchView only for type 1.
 */
package com.baidu.homework.activity.live.web.provider;

import android.view.View;

import androidx.annotation.CallSuper;

import com.baidu.homework.R;
import com.baidu.homework.activity.live.web.LiveWebPageConfig;
import com.baidu.homework.livecommon.util.LiveSwitchListViewUtil2;
import com.baidu.homework.livecommon.util.WebLoadingSwitchView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.page.provider.LoadingProviderImpl;

import app.router.HybridController;

public class LiveHybridSwitchPage extends LoadingProviderImpl {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Typed copy of hybridParamsInfo, set in init; it stays null until then, which makes
     * closePrimarySwitchView and the release in unbind do nothing.
     */
    private LiveWebPageConfig mLiveHybridParamsInfo;
    @Override
    public void bind(HybridController hybridController) {
        if(PatchProxy.proxy(new Object[]{hybridController},this,changeQuickRedirect,false,3394,new Class[]{HybridController.class},Void.TYPE).isSupported){
            return;
        }
        super.bind(hybridController);
    }

    @Override
    public void init() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,3395,new Class[0],Void.TYPE).isSupported){
            return;
        }
        // The cast assumes the config is a LiveWebPageConfig; a null config leaves the parent's
        // loading view untouched.
        mLiveHybridParamsInfo = (LiveWebPageConfig) hybridParamsInfo;
        if (mLiveHybridParamsInfo == null) {
            return;
        }

        View contentView = mHybridController.getContentView();
            if (mLiveHybridParamsInfo.loadingType == 0) {
                switchListViewUtil = new LiveSwitchListViewUtil2(activity, contentView
                        .findViewById(R.id.default_loading_view), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(PatchProxy.proxy(new Object[]{v},this,changeQuickRedirect,false,3398,new Class[]{View.class},Void.TYPE).isSupported){
                            return;
                        }
                        // The reload is started before the hook, so subclasses see the reload
                        // already requested.
                        LiveHybridSwitchPage.this.webView.reload();
                        onRequestReload();
                    }
                });
            } else if (mLiveHybridParamsInfo.loadingType == 1 ||mLiveHybridParamsInfo.loadingType == 2 ||mLiveHybridParamsInfo.loadingType == 3 ) {
                switchListViewUtil = new WebLoadingSwitchView(activity,mLiveHybridParamsInfo.loadingType,
                        contentView.findViewById(R.id.default_loading_view), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(PatchProxy.proxy(new Object[]{v},this,changeQuickRedirect,false,3399,new Class[]{View.class},Void.TYPE).isSupported){
                            return;
                        }
                        LiveHybridSwitchPage.this.webView.reload();
                        onRequestReload();
                    }
                });
                ((WebLoadingSwitchView) switchListViewUtil).setIconListener(!mLiveHybridParamsInfo.hideIcon, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(PatchProxy.proxy(new Object[]{v},this,changeQuickRedirect,false,3400,new Class[]{View.class},Void.TYPE).isSupported){
                            return;
                        }
                        ((WebLoadingSwitchView) switchListViewUtil).release();
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        activity.finish();
                    }
                });
            }
    }

    @Override
    public void unbind() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,3397,new Class[0],Void.TYPE).isSupported){
            return;
        }
        super.unbind();
        if (mLiveHybridParamsInfo != null) {
            // Only type 1 is released on unbind; types 2 and 3 are left as they are.
            if (mLiveHybridParamsInfo.loadingType == 1) {
                if (switchListViewUtil instanceof WebLoadingSwitchView) {
                    ((WebLoadingSwitchView) switchListViewUtil).release();
                }
            }

        }
    }

    /**
     * Only WebLoadingSwitchView instances of types 1 to 3 respond; for type 0, or before init,
     * this does nothing.
     */
    public void closePrimarySwitchView() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,3396,new Class[0],Void.TYPE).isSupported){
            return;
        }
        if (mLiveHybridParamsInfo != null) {
            if (switchListViewUtil instanceof WebLoadingSwitchView) {
                if (mLiveHybridParamsInfo.loadingType == 1 ||mLiveHybridParamsInfo.loadingType == 2 ||mLiveHybridParamsInfo.loadingType == 3) {
                    ((WebLoadingSwitchView) switchListViewUtil).closeLoadingAnim();
                    showMainView();
                }
            }

        }
    }

    /**
     * Empty hook run after each retry reload; overriding subclasses must call super.
     */
    @CallSuper
    public void onRequestReload() {
    }

}
