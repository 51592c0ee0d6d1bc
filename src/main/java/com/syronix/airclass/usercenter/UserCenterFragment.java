/*
 * Hosts the user-center tab as a cached hybrid web page whose address comes from a stored
 * preference; when that preference is empty, a gray-level request fetches and stores the address
 * before the page loads. onResume and onHiddenChanged drive doResume and doPause, which show an
 * offline view, start the page once, tag the host activity's source router, report visibility to
 * the tracker and refresh user info. A back-stage cleaner may remove the web view through
 * remove(), which remembers its slot so createWebView reinserts it there when onResume finds
 * webView null. Event-bus subscriptions and the shared tab ViewModel trigger reloads and
 * resume/pause JavaScript calls.
 */
package com.syronix.airclass.usercenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.activity.live.helper.LivePreference;
import com.baidu.homework.activity.live.main.event.TabViewModel;
import com.baidu.homework.activity.live.web.LiveHybridBackStageCleaner;
import com.baidu.homework.activity.live.web.provider.LiveLoadingStatePage;
import com.baidu.homework.base.AppInitializer;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.GrayLevel;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.baidu.homework.common.net.model.v1.LiveUserInfoSuccessListener;
import com.baidu.homework.common.ui.list.core.SwitchListViewUtil;
import com.baidu.homework.common.utils.NetUtils;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.common.utils.StatusBarHelper;
import com.baidu.homework.common.utils.ViewUtils;
import org.greenrobot.eventbus.ThreadMode;
import com.baidu.homework.livecommon.base.LiveBaseCacheHybridFragment;
import com.baidu.homework.livecommon.config.LiveConfigLoader;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LiveSwitchListViewUtil;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.livecommon.util.ScreenUtils;
import com.syronix.common.web.WebView;
import com.syronix.page.provider.LoadingProvider;
import com.syronix.page.provider.ProviderManager;
import com.syronix.page.provider.ProviderSet;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.index.IndexService;
import com.syronix.spi.service.user.UserService;
import com.syronix.widget.CacheHybridWebView;
import com.dradenor.doraemon.tracker.ZybTracker;
import com.dradenor.doraemon.tracker.config.EventConfiguration;

import java.lang.ref.WeakReference;

import eventbus.Subscribe;

import app.config2.LiveCommonHelper;

import app.event.MessageSender;
import app.event.TaggedValue;

import app.stat.StatLogger;

import debugplugin.DebugPlugin;

import params.HybridParamsInfo;

import login.LoginStatusEvent;

import school.CueRegion;

import logging.Logger2;
import com.syronix.airclass.R;

public class UserCenterFragment extends LiveBaseCacheHybridFragment
        implements IndexService.TabReselectListener, LiveHybridBackStageCleaner.RemoveAction{

    public static Logger2 L = new Logger2("UserCenterFragment",true);
    private TabViewModel mViewModel;
    /**
     * Set only in addNetErrorView and never cleared, so the offline view is inflated at most once
     * per instance; the loading page also reads it to switch back to the main view.
     */
    private boolean hasAddNoNetView = false;

    /**
     * True once page loading has been started or requested; checkInited reads it so doResume does
     * not repeat handlePageInit on every resume.
     */
    private boolean inited = false;
    /**
     * Mirrors the last onHiddenChanged value so onPause and onResume skip work that
     * onHiddenChanged already did while the fragment is hidden.
     */
    private boolean hidden = false;
    private SwitchListViewUtil mLayoutSwitchViewUtil;

    /**
     * For "fePageResume" this yields
     * "javascript:if(window&&window.fePageResume){window.fePageResume()}void(0);", which calls the
     * page function only when the page defines it.
     */
    private final String resumeJsUrl = buildJavaScriptUrl("fePageResume");
    private final String pauseJsUrl = buildJavaScriptUrl("fePagePause");

    private String buildJavaScriptUrl(String pageActionName) {
        return String.format("javascript:if(window&&window.%s){window.%s()}void(0);",pageActionName, pageActionName);
    }

    @Override
    public int getMainLayoutId() {
        return R.layout.fragment_user_center;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MessageSender.addIfAbsent(this);
        // Scoped to the activity, so every tab fragment shares one TabViewModel and the same
        // current-fragment LiveData observed in onViewCreated.
        mViewModel = new ViewModelProvider(requireActivity()).get(TabViewModel.class);
    }

    @Override
    public ProviderSet createProviderFactory() {
        return new ProviderManager() {
            @Override
            public LoadingProvider createLoadingProvider() {
                return new LiveLoadingStatePage(getActivity(), mRootView, mSwitchViewClickListener) {
                    @Override
                    public void showMainView() {
                        // When the offline view was added earlier and the network is now back, the
                        // switch util must leave NO_NETWORK_VIEW first; otherwise the default
                        // behaviour alone is enough.
                        if (NetUtils.isNetworkConnected() && hasAddNoNetView) {
                            mLayoutSwitchViewUtil.showView(SwitchListViewUtil.ViewType.MAIN_VIEW);
                            super.showMainView();
                            return;
                        }
                        super.showMainView();
                    }
                };
            }
        };
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitleBarVisible(false);
        mRootView.setBackgroundColor(getResources().getColor(R.color.color_F8F8F8));

        // Pads the root by the status bar height so content starts below it.
        ViewUtils.setPaddingTop(mRootView, StatusBarHelper.getStatusbarHeight(AppInitializer.getApplication()));
        // Loads right away only when an address is cached; otherwise startup waits for doResume or
        // the retry button to reach handlePageInit, which fetches the address first.
        if (!TextUtils.isEmpty(LivePreferenceUtils.getString(LiveCommonPreference.KEY_GRAYPLEVEL_USERCENTER_URL))) {
            loadPage();
            DebugPlugin.getInstance().attachWebView(getWebView());
            inited = true;
            LiveConfigLoader.INSTANCE.load();
            return;
        }
    }

    @Override
    public void initWebView(Bundle hybridBundle) {
        // 注册清理
        super.initWebView(hybridBundle);
        // Registers this fragment with the cleaner both as owner and as the action, so the cleaner
        // can later call remove() on it.
        LiveHybridBackStageCleaner.INSTANCE.registerCleanActionType2(this,this);
    }

    /**
     * 取缓存
     */
    private Bundle getUrlBundle() {
        // 取缓存
        String url = LivePreferenceUtils.getString(LiveCommonPreference.KEY_GRAYPLEVEL_USERCENTER_URL);
        Bundle bd = new Bundle();

        // Parses the cached address into hybrid params; onResume calls this whenever webView is
        // null, even before any address has been stored.
        HybridParamsInfo hybridInfo = HybridParamsInfo.parse(url);
        // Tablets get mode = 1 in the hybrid params. Otherwise the parsed value is kept.
        if (ScreenUtils.isTablet(AppInitializer.getApplication())) {
            hybridInfo.mode = 1;
        }
        // The params travel to initWebView inside the bundle under the key "hybridInfo".
        bd.putSerializable("hybridInfo", hybridInfo);
        return bd;
    }

    @Override
    public CacheHybridWebView createWebView() {
        CacheHybridWebView webView = new CacheHybridWebView(getContext(),getHybridParamsInfo().webViewType);
        FrameLayout container = mRootView.findViewById(R.id.container);
        // The index left by removeWebView may be stale; for example index 3 with 2 children is
        // reset to -1, which makes addView append, while an index equal to the child count is
        // still valid.
        if (webviewIndexInParent > container.getChildCount()) {
            webviewIndexInParent = -1;
        }
        container.addView(webView, webviewIndexInParent,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Marks the current params as having created a web view.
        getHybridParamsInfo().webViewCreated = 1;
        return webView;
    }

    /**
     * Hybrid H5
     */
    private void loadPage() {
        initWebView(getUrlBundle());
    }

    private boolean checkInited() {
        // True only while the page is not started and a network is present; offline on first
        // resume it gives false and the offline view is shown instead.
        return !inited && NetUtils.isNetworkConnected();
    }

    @Override
    public void remove() {
        removeWebView();
    }


    private int webviewIndexInParent = -1;

    private void removeWebView() {
        // Does nothing while the fragment is detached, not added or being removed.
        if (isDetached() || !isAdded() || isRemoving()) {
            return;
        }

        ViewGroup container = (ViewGroup) mRootView.findViewById(R.id.container);
        CacheHybridWebView removeWebView = null;
        // Records the index of the last CacheHybridWebView child so a recreated view goes back
        // into the same slot.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof CacheHybridWebView) {
                webviewIndexInParent = i;
                removeWebView = (CacheHybridWebView) container.getChildAt(i);
            }
        }

        if (removeWebView != null) {
            // Logs whether the child found in the container is the same object as the webView
            // field.
            L.i("webviewRelease", "removeWebView: " + (removeWebView == webView));

            // 移除webview以及hybridController逻辑
            LiveHybridBackStageCleaner.INSTANCE.destroyHybridWebView(webView, mHybridController);
            // Clearing both references lets onResume see webView == null and rebuild the page
            // through initWebView.
            webView = null;
            mHybridController = null;
        }
    }

    @Override
    public void onTabReselected() {

    }

    /**
     * Holds the fragment weakly so views keeping this listener do not keep a finished fragment
     * alive; it is shared by the loading page and the offline view.
     */
    public static class SwitchViewClickListener implements View.OnClickListener {
        private WeakReference<UserCenterFragment> fragmentRef;

        public SwitchViewClickListener(UserCenterFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.click_btn) {
                // Only the retry button logs this event; clicks from other views still fall
                // through to the reload logic.
                StatLogger.logEvent("YK_N383_2_2", "");
            }

            UserCenterFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            // With no stored address the click starts the gray-level fetch; with one it reloads
            // the existing page.
            if (TextUtils.isEmpty(LivePreferenceUtils.getString(LiveCommonPreference.KEY_GRAYPLEVEL_USERCENTER_URL))) {
                fragment.handlePageInit();
            } else {
                fragment.reload();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginStatusChanged(LoginStatusEvent event) {
        reload();
    }

    public void onChange(int i) {
        reload();
    }

    private void doResume()
    {
        // Runs first so an offline user without a stored address sees the offline view before any
        // start attempt.
        addNetErrorView();
        if (checkInited()) handlePageInit();
        CueRegion.INSTANCE.refresh();
        final HybridParamsInfo hybridInfo = getHybridParamsInfo();
        if (hybridInfo != null) {
            // router source
            if (!TextUtils.isEmpty(hybridInfo.routerSource) && hybridInfo.routerSource.startsWith("zyb:")) {
                FragmentActivity activity = getActivity();
                if (activity instanceof ZybBaseActivity) {
                    ((ZybBaseActivity)activity).put("source_router", hybridInfo.routerSource);
                }
            } else if (!TextUtils.isEmpty(hybridInfo.fallbackRouter)){
                FragmentActivity activity = getActivity();
                if (activity instanceof ZybBaseActivity) {
                    ((ZybBaseActivity)activity).put("source_router", hybridInfo.fallbackRouter);
                }
            }
            // Reports the fragment as visible (true); doPause makes the matching false call.
            ZybTracker.INSTANCE.addTrackerOnFragmentVisible(
                    new EventConfiguration()
                            .setActivity(getActivity())
                            .setFragment(this),
                    true
            );
        }

        // User info is fetched only for a logged-in user and only when hybrid params exist.
        if (LiveCommonHelper.getInstance().isLogin2() && hybridInfo != null) {
            getUserInfoOperation();
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserInfoOperation() {
        LiveUserInfo.Input input = LiveUserInfo.Input.buildInput();
        Net.post(getActivity(), input, new LiveUserInfoSuccessListener() {
            @Override
            public void onResponse(LiveUserInfo info) {
                super.onResponse(info);
                // A non-null response updates the user service and stores the user's
                // gradeUpdatedAt as the last grade-change time.
                if (info != null) {
                    ServiceProvider.get(UserService.class).setUser(info);
                    //记录用户最近一次变年级时间
                    PreferenceUtils.setLong(LivePreference.KEY_LIVE_LAST_CHANGE_GRADE_TIME,info.gradeUpdatedAt);
                }

            }

        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {

            }
        });
    }

    private void doPause()
    {
        ZybTracker.INSTANCE.addTrackerOnFragmentVisible(
                new EventConfiguration()
                        .setActivity(getActivity())
                        .setFragment(this),
                false
        );
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stored before doResume or doPause runs so later onPause and onResume calls read the
        // current value.
        this.hidden = hidden;
        if (!hidden) {
            doResume();
        } else {
            doPause();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!hidden) {
            doPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the page when the cleaner has removed the web view or it was never created.
        if (webView == null) {
            initWebView(getUrlBundle());
        }
        if (!hidden) {
            doResume();
        }
    }

    @Subscribe(eventId = 59, threadMode = ThreadMode.MAIN)
    public void onGradeUpdate(TaggedValue value) {
        reload();
    }

    private void reload() {
        // Nothing to reload until a web view exists.
        if (getWebView() == null) {
            return;
        }

        if (LiveCommonHelper.getInstance().isLogin2()) {
            getWebView().reload();
        } else {
            getWebView().reload();
        }

    }

    public void addNetErrorView() {
        // Returns early when connected, when the view was already added, or when an address is
        // cached, so the offline view appears only for an offline start with no stored address.
        if (NetUtils.isNetworkConnected() || hasAddNoNetView ||
                !TextUtils.isEmpty(LivePreferenceUtils.getString(LiveCommonPreference.KEY_GRAYPLEVEL_USERCENTER_URL))) {
            return;
        }
        hasAddNoNetView = true;
        View noNetworkView = View.inflate(getActivity(), R.layout.offline_layout, null);
        Button retryBtn = noNetworkView.findViewById(R.id.click_btn);
        // The util swaps the root content for the offline layout, and its retry button is wired to
        // mSwitchViewClickListener.
        mLayoutSwitchViewUtil = new LiveSwitchListViewUtil(getActivity(), mRootView, noNetworkView, retryBtn, mSwitchViewClickListener, LiveCommonHelper.isYkApp());
        mLayoutSwitchViewUtil.showView(SwitchListViewUtil.ViewType.NO_NETWORK_VIEW);
    }

    private void handlePageInit() {
        if (TextUtils.isEmpty(LivePreferenceUtils.getString(LiveCommonPreference.KEY_GRAYPLEVEL_USERCENTER_URL))) {
            // On success the whole response and its user-center address are stored, and the page
            // loads only if the fragment is still added; no error listener is passed.
            Net.post(AppInitializer.getApplication(), GrayLevel.Input.buildInput(),
                    new Net.SuccessListener<GrayLevel>() {
                        @Override
                        public void onResponse(GrayLevel response) {
                            LivePreferenceUtils.putObject(LiveCommonPreference.KEY_GRAYPLEVEL,response);
                            LivePreferenceUtils.putString(LiveCommonPreference.KEY_GRAYPLEVEL_USERCENTER_URL,
                                    response.userCenter.h5url);
                            if (isAdded()) {
                                loadPage();
                            }
                        }
                    }, null);
        } else {
            loadPage();
        }
        // Set before the request completes, so doResume does not send a second request; later
        // calls come only from the retry listener.
        inited = true;
    }

    /**
     * Created with the instance so it already exists when the loading page and the offline view
     * take it.
     */
    private SwitchViewClickListener mSwitchViewClickListener = new SwitchViewClickListener(this);

    @Override
    public boolean isDefaultTitleEnable() {
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Bound to the view lifecycle; each change of current tab calls the page's resume function
        // when this fragment type is current and its pause function otherwise.
        mViewModel.getFragmentLiveData().observe(getViewLifecycleOwner(), currentFragment -> {
            final WebView webView = getWebView();
            if (webView == null){
                return;
            }
            webView.loadUrl(currentFragment instanceof UserCenterFragment ? resumeJsUrl : pauseJsUrl);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the event bus, pairing with the registration in onCreate.
        MessageSender.removeIfPresent(this);
    }
}
