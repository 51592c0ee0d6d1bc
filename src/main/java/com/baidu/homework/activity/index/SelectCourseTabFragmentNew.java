/*
 * Hosts the course-selection tab as a cached hybrid web page. initView loads a fixed page URL into
 * a CacheHybridWebView, and onResume, onPause and onHiddenChanged call resume and pause, which
 * report visibility to ZybTracker. resume also shows a no-network view when offline, initialises
 * the page if it is not inited and the network is up, otherwise sends appDidBecomeActive to the
 * page for a logged-in user, and refreshes user info. Whether the gray-level user-center URL is
 * cached decides if init or retry must first fetch GrayLevel or can load or reload directly. The
 * fragment registers with MessageSender in onCreate and unregisters in onDestroy, so a login
 * change triggers a reload.
 */
package com.baidu.homework.activity.index;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import debugplugin.DebugPlugin;
import eventbus.Subscribe;
import params.HybridParamsInfo;
import app.config2.LiveCommonHelper;
import login.LoginStatusEvent;
import app.event.MessageSender;
import app.stat.StatLogger;

import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.activity.live.web.provider.LiveLoadingStatePage;
import com.baidu.homework.base.AppInitializer;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.GrayLevel;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.baidu.homework.common.net.model.v1.LiveUserInfoSuccessListener;
import com.baidu.homework.common.ui.list.core.SwitchListViewUtil;
import com.baidu.homework.common.utils.NetUtils;
import com.baidu.homework.common.utils.StatusBarHelper;
import com.baidu.homework.common.utils.ViewUtils;
import org.greenrobot.eventbus.ThreadMode;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LiveSwitchListViewUtil;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.livecommon.util.ScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.page.fragment.BaseCacheHybridFragment;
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

public class SelectCourseTabFragmentNew extends BaseCacheHybridFragment implements IndexService.TabReselectListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by the loading page and the no-network view; it is built in the constructor so it
     * exists before either of them.
     */
    private NoNetClickListener mSwitchViewClickListener;
    /**
     * Assigned only in addNetErrorView, so it stays null until the no-network view has been added.
     */
    private SwitchListViewUtil mLayoutSwitchViewUtil;
    /**
     * Set when the no-network view is inflated and never reset, so the view is built at most once
     * per fragment; showMainView reads mLayoutSwitchViewUtil only when this flag is set.
     */
    private boolean hasAddNoNetView = false;
    /**
     * Set by initView and handlePageInit; checkInited reads it to decide whether resume runs
     * handlePageInit.
     */
    private boolean inited = false;

    public SelectCourseTabFragmentNew() {
        mSwitchViewClickListener = new NoNetClickListener(this);
    }

    @Override
    public int getMainLayoutId() {
        return com.baidu.homework.activity.live.R.layout.live_main_fragment_tab_select_course;
    }

    @Override
    public boolean isDefaultTitleEnable() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 867, new Class[]{Bundle.class}, Void.TYPE).isSupported)
            return;
        super.onCreate(savedInstanceState);
        // Registration that lets loginStatusChanged receive events; onDestroy removes it with
        // removeIfPresent.
        MessageSender.addIfAbsent(this);
    }

    @Override
    public ProviderSet createProviderFactory() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 868, new Class[0], ProviderSet.class);
        if (result.isSupported)
            return (ProviderSet) result.result;

        // Overrides only the loading provider, so the loading page can also clear the no-network
        // view.
        return new ProviderManager() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public LoadingProvider createLoadingProvider() {
                PatchProxyResult loadingResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 889, new Class[0], LoadingProvider.class);
                if (loadingResult.isSupported)
                    return (LoadingProvider) loadingResult.result;

                return new LiveLoadingStatePage(getActivity(), mRootView, mSwitchViewClickListener) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void showMainView() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 890, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // When the network is back and the no-network view was added, switch it
                        // back to the main view before the normal main view is shown.
                        if (NetUtils.isNetworkConnected() && hasAddNoNetView) {
                            mLayoutSwitchViewUtil.showView(SwitchListViewUtil.ViewType.MAIN_VIEW);
                        }
                        super.showMainView();
                    }
                };

            }
        };

    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 870, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Hides the title bar and pads the root by the status bar height so the page starts below
        // the status bar.
        setTitleBarVisible(false);
        mRootView.setBackgroundColor(getResources().getColor(com.baidu.homework.activity.live.R.color.a_active_background_default_color));
        ViewUtils.setPaddingTop(mRootView, StatusBarHelper.getStatusbarHeight(AppInitializer.getApplication()));

        // The page loads at once and inited becomes true, so a later resume takes the
        // appDidBecomeActive branch instead of handlePageInit.
        loadPage();
        DebugPlugin.getInstance().attachWebView(getWebView());


        inited = true;
    }


    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 872, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        pause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.proxy(new Object[]{hidden ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 874, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onHiddenChanged(hidden);
        // Hiding or showing a fragment does not call onPause or onResume, so visibility reporting
        // is repeated here.
        if (!hidden) {
            resume();
        } else {
            pause();
        }
    }


    private Bundle getUrlBundle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 871, new Class[0], Bundle.class);
        if (result.isSupported) {
            return (Bundle) result.result;
        } else {
            // Builds the bundle passed to initWebView: a HybridParamsInfo parsed from the fixed
            // tab URL, stored under the hybridInfo key.
            Bundle bundle = new Bundle();
            String tabUrl = "https://course.example/p/1000?groupId=0&enforceWK=1";
            HybridParamsInfo hybridParamsInfo = HybridParamsInfo.fromUrl(tabUrl);
            boolean isTablet = ScreenUtils.isTablet(AppInitializer.getApplication());
            // On tablets mode is set to 1; on phones it keeps the value that fromUrl produced.
            if (isTablet) {
                hybridParamsInfo.mode = 1;
            }
            bundle.putSerializable("hybridInfo", hybridParamsInfo);
            return bundle;
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 876, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        resume();

    }


    private void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 873, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Reports the fragment as not visible; resume sends the matching true.
        ZybTracker.INSTANCE.addTrackerOnFragmentVisible(new EventConfiguration().setActivity(getActivity()).setFragment(this), false);
    }

    private void reload() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 877, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Before the web view exists, a reload does nothing.
        if (getWebView() != null) {
            if (LiveCommonHelper.getInstance().isLogin2()) {
                getWebView().reload();
            } else {
                getWebView().reload();
            }
        }
    }

    private boolean checkInited() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 882, new Class[0], Boolean.TYPE);
        // True only when inited is false and the network is connected; with inited false and no
        // network it returns false, and init waits for a later resume or a retry click.
        return result.isSupported ? ((Boolean) result.result).booleanValue() : !this.inited && NetUtils.isNetworkConnected();
    }

    private void resume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 875, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Runs first, so an offline user sees the no-network view before any page work starts.
        addNetErrorView();
        if (checkInited()) {
            handlePageInit();
        } else if (LiveCommonHelper.getInstance().isLogin2()) {
            //先判断是否登录
            if ((getWebView() != null)) {
                // For a logged-in user, tells the already loaded page that the app is active again
                // through callNativeCallback.
                getWebView().callNativeCallback("{\"action_type\":\"appDidBecomeActive\",\"data\":{}}");
            }
        }

        // The source router, the visible report and the user-info request all need these params;
        // with null params none of them happens.
        HybridParamsInfo hybridParamsInfo = getHybridParamsInfo();
        if (hybridParamsInfo != null) {
            // A routerSource that starts with zyb: takes precedence, then a non-empty
            // fallbackRouter; either is stored under source_router only when the activity is a
            // ZybBaseActivity.
            if (!TextUtils.isEmpty(hybridParamsInfo.routerSource) && hybridParamsInfo.routerSource.startsWith("zyb:")) {
                FragmentActivity activity = getActivity();
                if (activity instanceof ZybBaseActivity) {
                    ((ZybBaseActivity) activity).put("source_router", hybridParamsInfo.routerSource);
                }
            } else if (!TextUtils.isEmpty(hybridParamsInfo.fallbackRouter)) {
                FragmentActivity activity = getActivity();
                if (activity instanceof ZybBaseActivity) {
                    ((ZybBaseActivity) activity).put("source_router", hybridParamsInfo.fallbackRouter);
                }
            }

            ZybTracker.INSTANCE.addTrackerOnFragmentVisible(new EventConfiguration().setActivity(getActivity()).setFragment(this), true);
            if (LiveCommonHelper.getInstance().isLogin2()) {
                // 拉取用户信息
                getUserInfoOperation();
            }
        }
    }

    private void loadPage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 884, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The bundle is rebuilt on each call, so every load starts from the fixed tab URL.
        initWebView(getUrlBundle());
    }


    private void handlePageInit() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 883, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // An empty cached user-center URL means GrayLevel has not been stored yet; the page then
        // loads only after the response is saved, and otherwise it loads at once.
        if (TextUtils.isEmpty(LivePreferenceUtils.getString(LiveCommonPreference.KEY_GRAYPLEVEL_USERCENTER_URL))) {
            Net.post(AppInitializer.getApplication(), GrayLevel.Input.buildInput(), new Net.SuccessListener<GrayLevel>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(GrayLevel grayLevel) {
                    if (PatchProxy.proxy(new Object[]{grayLevel}, this, changeQuickRedirect, false, 893, new Class[]{GrayLevel.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    LivePreferenceUtils.putObject(LiveCommonPreference.KEY_GRAYPLEVEL, grayLevel);
                    LivePreferenceUtils.putString(LiveCommonPreference.KEY_GRAYPLEVEL_USERCENTER_URL, grayLevel.userCenter.h5url);
                    // The response can arrive after the fragment is detached; loadPage is then
                    // skipped.
                    if (isAdded()) {
                        loadPage();
                    }
                }
            }, null);
        } else {
            loadPage();
        }

        // Set before the request finishes, so another resume does not start a second GrayLevel
        // request while one is pending.
        inited = true;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginStatusChanged(LoginStatusEvent loginStatusEvent) {
        if (PatchProxy.proxy(new Object[]{loginStatusEvent}, this, changeQuickRedirect, false, 878, new Class[]{LoginStatusEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Every LoginStatusEvent reloads the web view, delivered on the main thread as the
        // annotation requests.
        reload();
    }


    /**
     * Static and holding only a weak reference, so the loading page and switch view it is given to
     * do not keep the fragment alive; once the fragment is collected a click only logs.
     */
    public static class NoNetClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<SelectCourseTabFragmentNew> fragmentRef;


        public NoNetClickListener(SelectCourseTabFragmentNew fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 895, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // Only the retry button click is logged; every click then goes on to the retry logic
            // below.
            if (v.getId() == com.baidu.homework.activity.live.R.id.fail_btn) {

                StatLogger.logEvent("YK_N383_2_2", "");

            }
            SelectCourseTabFragmentNew f = fragmentRef.get();
            if (f != null) {
                // Uses the same test as handlePageInit: with no cached user-center URL the full
                // init runs again, otherwise the current page is reloaded.
                if (TextUtils.isEmpty(LivePreferenceUtils.getString(LiveCommonPreference.KEY_GRAYPLEVEL_USERCENTER_URL))) {
                    f.handlePageInit();
                } else {
                    f.reload();
                }
            }
        }
    }

    private void getUserInfoOperation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 880, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LiveUserInfo.Input input = LiveUserInfo.Input.buildInput();
        // The parent listener handles the response first; a non-null response is then stored in
        // UserService, and errors are ignored.
        Net.post(getActivity(), input, new LiveUserInfoSuccessListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(LiveUserInfo response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 891, new Class[]{LiveUserInfo.class}, Void.TYPE).isSupported)
                    return;
                super.onResponse(response);
                if (response != null) {
                    ServiceProvider.get(UserService.class).setUser(response);
                }
            }
        }, new Net.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError error) {
            }
        });
    }


    public void addNetErrorView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 885, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!NetUtils.isNetworkConnected()) {

            // Shown only when offline, not yet added, and with no cached user-center URL; with a
            // cached URL no no-network view is added here.
            if (!hasAddNoNetView && TextUtils.isEmpty(LivePreferenceUtils.getString(LiveCommonPreference.KEY_GRAYPLEVEL_USERCENTER_URL))) {
                hasAddNoNetView = true;
                View noNetView = View.inflate(getActivity(), com.baidu.homework.activity.live.R.layout.live_common_main_frame_layout_switch_no_net_view_select_course, null);
                Button failBtn = noNetView.findViewById(com.baidu.homework.activity.live.R.id.fail_btn);
                // failBtn and the shared click listener are passed to LiveSwitchListViewUtil, and
                // its NO_NETWORK_VIEW is shown at once.
                mLayoutSwitchViewUtil = new LiveSwitchListViewUtil(getActivity(), mRootView, noNetView, failBtn, mSwitchViewClickListener, LiveCommonHelper.isYkApp());
                mLayoutSwitchViewUtil.showView(SwitchListViewUtil.ViewType.NO_NETWORK_VIEW);
            }
        }
    }

    /**
     * 选课页对应的自定义 webview 使用
     */
    @Override
    public CacheHybridWebView createWebView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 869, new Class[0], CacheHybridWebView.class);
        if (result.isSupported)
            return (CacheHybridWebView) result.result;

        // getHybridParamsInfo is dereferenced without a check, so the hybrid params must be
        // available when the web view is created.
        CacheHybridWebView webView = new CacheHybridWebView(getContext(), getHybridParamsInfo().webViewType);
        FrameLayout contentLayout = mRootView.findViewById(com.syronix.page.R.id.nps_content_layout);
        // The web view fills nps_content_layout at full width and height.
        contentLayout.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        return webView;
    }


    public void onChange(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 879, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Reloads whatever the position; reload does nothing if the web view has not been created.
        reload();
    }

    @Override
    public void onTabReselected() {
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 881, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Unregistering stops loginStatusChanged from reaching a destroyed fragment.
        MessageSender.removeIfPresent(this);
    }


}
