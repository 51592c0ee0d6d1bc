/*
 * Drives a two-tab course screen whose tabs are labelled "选课" and "上课", built on the shared tab
 * fragment base class. initTitleLayout binds both tab items to a CenterDoubleTabView, and clicks
 * on either tab flow through onClick into switchToTab, which shows one child fragment and hides
 * the previous one. A CourseBubbleController shows a one-time guide bubble over the right tab and
 * may light the second tab's red dot. "上课" needs a login: when the user is logged out, onClick
 * starts a login with request code 1201, and onActivityResult then opens the second tab. Every
 * method first offers the call to Robust's PatchProxy and returns early when a redirect handles
 * it.
 */
package com.baidu.homework.activity.live.main.tab;

import Fbea.CourseBubbleController;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.homework.activity.live.main.LiveSelectTabFragment;
import com.baidu.homework.activity.live.main.SelectTabModel;
import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.utils.StatusBarHelper;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.router.service.ApprouterService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.arc.gate.Arc;
import com.syronix.design.title.template.CenterDoubleTabView;

import java.util.List;

import app.seldarex.BizTypes;
import ping.ConfigHelper;
import app.config2.LiveCommonHelper;
import logging.Logger2;
import locator.ServiceLocator;
import app.stat.StatLogger;

/**
 * 选课主页面
 */
public class ZybSelectTabFragment extends LiveSelectTabFragment implements View.OnClickListener {
    /**
     * Redirect hook read by every PatchProxy.proxy call in this class; while it is null, each
     * method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public final static Logger2 tabTypeKey = BizTypes.feZybClass;
    /**
     * Static, so the requested index is kept across instances until initView uses it; it is reset
     * to 0 only when it is smaller than the tab count.
     */
    public static int pendingTabIndex = 0;

    /**
     * Sends both tab clicks to onClick, which reads the TabItem from the clicked view's tag.
     */
    private CenterDoubleTabView.ITabClickCallBack tabClickListener = new CenterDoubleTabView.ITabClickCallBack() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onLeftTabClick(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2264, new Class[]{View.class}, Void.TYPE).isSupported)
                return;
            ZybSelectTabFragment.this.onClick(view);
        }

        @Override
        public void onRightTabClick(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2265, new Class[]{View.class}, Void.TYPE).isSupported)
                return;
            ZybSelectTabFragment.this.onClick(view);
        }
    };
    /**
     * Created once in initTitleLayout and only when there are exactly two tabs; later calls reuse
     * it.
     */
    private CenterDoubleTabView tabView;
    // 引导气泡
    private CourseBubbleController guideBubble;
    private int selectedIndex = -1;

    @Override
    public void initView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Tabs are loaded by the super call, so onTabsLoaded and the pending selection must come
        // after it.
        if (PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 2247, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, Void.TYPE).isSupported)
            return;
        super.initView(inflater, container, savedInstanceState);
        onTabsLoaded(tabs);
        if (pendingTabIndex < tabs.size()) {
            selectTabByIndex(pendingTabIndex);
            pendingTabIndex = 0;
        }
    }

    /**
     * Index 0 may show the guide bubble; index 1 marks the tab read and saves the bubble flag so
     * the bubble is not offered again.
     */
    private void selectTabByIndex(int index) {
        if (PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 2261, new Class[]{Integer.TYPE}, Void.TYPE).isSupported)
            return;
        if (!viewInitialized || tabs == null) {
            return;
        }
        // In full-web-view mode the first tab is always shown, whatever index was asked for.
        if (showByFullWebView){
            switchToTab(tabs.get(0), true);
            return;
        }
        switchToTab(tabs.get(index), true);
        if (index == 0) {
            showSelectCourseBubble();
        }else if (index == 1){
            markTabRead(tabs.get(index));
            LivePreferenceUtils.putBoolean(LiveCommonPreference.KEY_IS_SHOW_COURSE_BUBBLE, true);
        }
    }

    @Override
    public void reportSelectedTab() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2258, new Class[0], Void.TYPE).isSupported)
            return;
        super.reportSelectedTab();
        if (viewInitialized && tabs != null) {
            showSelectCourseBubble();
        }
    }

    private void showSelectCourseBubble() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2262, new Class[0], Void.TYPE).isSupported)
            return;
        // The bubble is only for logged-in users while "选课" is the current tab; currentTab must
        // already be set here.
        if (!LiveCommonHelper.getInstance().isLogin2() || !"选课".equals(currentTab.name)) {
            return;
        }
        if (guideBubble == null) {
            guideBubble = new CourseBubbleController(getActivity());
        }

        // Let the controller decide which bubble applies; the result arrives as an Integer status.
        guideBubble.checkCourseBubble(new ResultCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 2267, new Class[]{Object.class}, Void.TYPE).isSupported)
                    return;
                handleResult((Integer) o);
            }

            public void handleResult(Integer bubbleStatus) {
                if (PatchProxy.proxy(new Object[]{bubbleStatus}, this, changeQuickRedirect, false, 2266, new Class[]{Integer.class}, Void.TYPE).isSupported)
                    return;
                // -1 means no bubble, so the shown-once flag is left unset and a later check can
                // still show one.
                if (bubbleStatus == -1) {
                    return;
                }
                onBubbleTabChosen(bubbleStatus);
                // 选课和上课的气泡只展示一次
                LivePreferenceUtils.putBoolean(LiveCommonPreference.KEY_IS_SHOW_COURSE_BUBBLE, true);
            }
        });
    }

    /**
     * Anchors the bubble on the right tab button; tabView must already exist, so it needs
     * initTitleLayout to have found two tabs.
     */
    public void onBubbleTabChosen(int selectedTab) {
        if (PatchProxy.proxy(new Object[]{new Integer(selectedTab)}, this, changeQuickRedirect, false, 2263, new Class[]{Integer.TYPE}, Void.TYPE).isSupported)
            return;
        if (!isAdded() || selectedTab == -1) {
            return;
        }
        RelativeLayout selectTabView = tabView.getRightButton();
        if (guideBubble == null) {
            guideBubble = new CourseBubbleController(getActivity());
        }
        guideBubble.showCourseBubbleDefault(selectedTab, selectTabView);

        // Status 0 also lights the "上课" red dot and sets the live tab unread count to 1;
        // markTabRead later clears both.
        if (selectedTab == 0) {
            if (tabs != null && tabs.size() == 2) {
                // 展示上课tab的红点
                tabs.get(1).messageDot.setVisibility(View.VISIBLE);
                ServiceLocator.getInstance().getService(ApprouterService.class).setLiveTabUnread(1);
            }
        }
    }

    private void dismissBubble() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2249, new Class[0], Void.TYPE).isSupported)
            return;
        // Dismissal only applies in the homework app build, and only once a bubble controller
        // exists.
        if (LiveCommonHelper.isHomeworkApp() && guideBubble != null) {
            guideBubble.dismissBubbleSafely();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 2257, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported)
            return;
        super.onActivityResult(requestCode, resultCode, data);
        // 1201 is the request code onClick passes to the login screen, so after a login the "上课"
        // tab at index 1 opens.
        if (LiveCommonHelper.getInstance().isLogin2() && requestCode == 1201) {
            switchToTab(tabs.get(1), true);
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2255, new Class[]{View.class}, Void.TYPE).isSupported)
            return;
        // The tag is the TabItem that initTitleLayout attached to the button.
        SelectTabModel.TabItem tabItem = (SelectTabModel.TabItem) view.getTag();
        if (tabItem.name.equals("上课")) {
            if (!LiveCommonHelper.getInstance().isLogin2()) {
                Arc.writeLogWithType("hall", 2, "FeZybClass_ZybSelectTabFragment", "示例应用：跳转上课页，用户未登录", "onClick", "ZybSelectTabFragment", "");
                // Returns without switching; the tab opens later from onActivityResult.
                LiveCommonHelper.getInstance().loginFromFragment(this, 1201);
                return;
            }
            Arc.writeLogWithType("hall", 2, "FeZybClass_ZybSelectTabFragment", "示例应用：跳转上课页，用户已登录", "onClick", "ZybSelectTabFragment", "");
            markTabRead(tabItem);
            StatisticsBase.onNlogStatEvent("YK_N324_8_2");
        } else if (tabItem.name.equals("选课")) {
            StatLogger.logEvent("N1_1_2", "ori_sy_xuankedan_sell_", "in_sy_xuankedan_sell_", "", "N1");
        }
        // Any tab name reaches here, including names other than the two checked above.
        switchToTab(tabItem, true);
    }

    @Override
    public void switchToTab(SelectTabModel.TabItem tabItem, boolean switchState) {
        if (PatchProxy.proxy(new Object[]{tabItem, new Byte(switchState ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 2254, new Class[]{SelectTabModel.TabItem.class, Boolean.TYPE}, Void.TYPE).isSupported)
            return;
        super.switchToTab(tabItem, switchState);
        if (switchState) {
            // Any name other than "选课" takes the right-tab branch.
            if (tabItem.name.equals("选课")) {
                Arc.writeLogWithType("hall", 2, "FeZybClass_ZybSelectTabFragment", "示例应用：跳转选课页", "selectFragment", "ZybSelectTabFragment", "");
                tabView.slideLeftLayout();
            } else {
                Arc.writeLogWithType("hall", 2, "FeZybClass_ZybSelectTabFragment", "示例应用：跳转上课页", "selectFragment", "ZybSelectTabFragment", "");
                ConfigHelper.open(getActivity(), "2");
                tabView.slideRightLayout();
            }
            if (currentTab != null) {
                // Selecting the tab that is already current only rebuilds the right-side buttons
                // and skips the hide/show transaction.
                if (tabItem.name.equals(currentTab.name)) {
                    initRightLayout(tabItem.buttons);
                    return;
                }
                // This call sets currentTab to null, so the assignment below is the only place the
                // new tab is recorded.
                switchToTab(currentTab, false);
            }
            initRightLayout(tabItem.buttons);
            initLeftLayout(tabItem.name);
            updateCartSearchTabs(tabItem.name);
            initCreditMallView(tabItem.name);
            currentTab = tabItem;
            // commitAllowingStateLoss lets the switch proceed even after the host has saved its
            // state.
            childFragmentManager.beginTransaction().show(tabItem.fragment).commitAllowingStateLoss();
        } else {
            currentTab = null;
            leftContainer.removeAllViews();
            childFragmentManager.beginTransaction().hide(tabItem.fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.proxy(new Object[]{new Byte(hidden ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 2248, new Class[]{boolean.class}, Void.TYPE).isSupported)
            return;
        super.onHiddenChanged(hidden);
        // Hiding the fragment removes any visible bubble.
        if (hidden) {
            dismissBubble();
        } else {
            if (currentTab == null || getActivity() == null) {
                return;
            }
            // If light status-bar mode cannot be applied, a fixed colour is set instead.
            boolean isLight = StatusBarHelper.setStatusBarLightMode(getActivity());
            if (!isLight) {
                StatusBarHelper.setStatusBarColor(getActivity(), Color.parseColor("#88888888"));
            }
            try {
                // The child fragment is resumed by hand when this fragment is shown again; any
                // exception it throws is only printed.
                currentTab.fragment.onResume();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2250, new Class[0], Void.TYPE).isSupported)
            return;
        super.onPause();
        dismissBubble();
    }

    @Override
    public void initTitleLayout(List<SelectTabModel.TabItem> tabs) {
        if (PatchProxy.proxy(new Object[]{tabs}, this, changeQuickRedirect, false, 2253, new Class[]{List.class}, Void.TYPE).isSupported)
            return;
        titleLayout.removeAllViews();
        if (tabs.size() == 2) {
            if (tabView == null) {
                tabView = new CenterDoubleTabView(getContext(), tabs.get(0).name, tabs.get(1).name);
            }
            titleLayout.addView(tabView);
            tabView.getLeftButton().setTag(tabs.get(0));
            tabView.getRightButton().setTag(tabs.get(1));
            tabView.setITabClickCallBack(tabClickListener);
            tabs.get(0).textView = tabView.getLeftText();
            tabs.get(0).messageDot = tabView.getLeftMessageDot();
            tabs.get(1).textView = tabView.getRightText();
            tabs.get(1).messageDot = tabView.getRightMessageDot();
        }
    }

    @Override
    public List<SelectTabModel.TabItem> getTabs() {
        // Returns the redirect's list when one handles the call; otherwise the tabs come from
        // SelectTabModel.getInitData.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2252, new Class[0], List.class);
        if (result.isSupported)
            return (List) result.result;
        return SelectTabModel.getInitData(getActivity());
    }

    /**
     * Closes any bubble, hides this tab's red dot and sets the live tab unread count to 0.
     */
    public void markTabRead(SelectTabModel.TabItem tabItem) {
        if (PatchProxy.proxy(new Object[]{tabItem}, this, changeQuickRedirect, false, 2256, new Class[]{SelectTabModel.TabItem.class}, Void.TYPE).isSupported)
            return;
        if (guideBubble != null && isAdded()) {
            guideBubble.dismissBubbleSafely();
        }
        // 隐藏上课红点
        if (tabItem.messageDot.getVisibility() == View.VISIBLE) {
            tabItem.messageDot.setVisibility(View.GONE);
        }
        ServiceLocator.getInstance().getService(ApprouterService.class).setLiveTabUnread(0);
    }
}
