/*
 * Loading-state provider whose state views come from the layout_loading_state layout and its
 * confirm button. The layout is inflated eagerly in the constructor and handed to a
 * LiveSwitchListViewUtil in init, together with the controller's content view, the caller's click
 * listener and the LiveCommonHelper.isYkApp() flag. The show methods only add the patch hook and
 * defer to the parent.
 */
package com.baidu.homework.activity.live.web.provider;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.baidu.homework.R;
import com.baidu.homework.livecommon.util.LiveSwitchListViewUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.page.provider.LoadingProviderImpl;

import app.config2.LiveCommonHelper;
import app.router.HybridController;

public class LiveLoadingStatePage extends LoadingProviderImpl {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View.OnClickListener clickListener;
    private Button confirmButton;
    private View layoutView;
    private View anchorView;
    private Activity hostActivity;

    public LiveLoadingStatePage(Activity hostActivity, View anchorView, View.OnClickListener clickListener) {
        // Inflated with no parent, so the layout exists before any controller is bound and is
        // attached later by the switch utility.
        this.layoutView = View.inflate(hostActivity, R.layout.layout_loading_state, null);
        this.confirmButton = (Button) layoutView.findViewById(R.id.confirm_tv);
        this.clickListener = clickListener;
        this.anchorView = anchorView;
        this.hostActivity = hostActivity;
    }
    @Override
    public void bind(HybridController hybridController) {
        if(PatchProxy.proxy(new Object[]{hybridController},this,changeQuickRedirect,false,3402,new Class[]{HybridController.class},Void.TYPE).isSupported){
            return;
        }
        super.bind(hybridController);
    }

    @Override
    public void init() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,3403,new Class[0],Void.TYPE).isSupported){
            return;
        }
        // Reads the content view from mHybridController, so the controller must already be set
        // when init runs.
        ViewGroup contentView = mHybridController.getContentView();
        // The host activity passed to the constructor is used here, not the provider's own
        // activity field.
        switchListViewUtil = new LiveSwitchListViewUtil(hostActivity,contentView, layoutView, confirmButton, clickListener, LiveCommonHelper.isYkApp());
    }

    @Override
    public void showLoadingView() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,3404,new Class[0],Void.TYPE).isSupported){
            return;
        }
        super.showLoadingView();
    }

    @Override
    public void showMainView() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,3405,new Class[0],Void.TYPE).isSupported){
            return;
        }
        super.showMainView();
    }


    @Override
    public void showNoNetworkView() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,3406,new Class[0],Void.TYPE).isSupported){
            return;
        }
        super.showNoNetworkView();
    }
}
