package com.baidu.homework.activity.index;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.homework.activity.live.main.event.TabViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's tab host: each tab is a fragment class, made when its tab is first chosen and
 * detached (not destroyed) while another tab shows, all in one container. The fragment shown is
 * published through the TabViewModel; the screen's own tab listener is called after the switch.
 */
public class ModifiedFragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {
    private final List<TabInfo> tabs = new ArrayList<>();
    private Context context;
    private FragmentManager fragmentManager;
    private int containerId;
    private TabViewModel tabViewModel;
    private OnTabChangeListener userListener;
    private TabInfo lastTab;

    private static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    public ModifiedFragmentTabHost(Context context) {
        super(context, null);
    }

    public ModifiedFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId, TabViewModel tabViewModel) {
        ensureHierarchy(context);
        super.setup();
        this.context = context;
        this.fragmentManager = manager;
        this.containerId = containerId;
        this.tabViewModel = tabViewModel;
        super.setOnTabChangedListener(this);
    }

    /** TabHost needs a tab widget and a content frame; the screen's own bar is drawn elsewhere. */
    private void ensureHierarchy(Context context) {
        if (findViewById(android.R.id.tabs) == null) {
            TabWidget widget = new TabWidget(context);
            widget.setId(android.R.id.tabs);
            widget.setVisibility(View.GONE);
            addView(widget, new LayoutParams(0, 0));
        }
        if (findViewById(android.R.id.tabcontent) == null) {
            FrameLayout content = new FrameLayout(context);
            content.setId(android.R.id.tabcontent);
            addView(content, new LayoutParams(0, 0));
        }
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener listener) {
        userListener = listener;
    }

    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        tabSpec.setContent(tag -> {
            View v = new View(context);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        });
        TabInfo info = new TabInfo(tabSpec.getTag(), clss, args);
        // A fragment kept from an earlier instance is reused; it stays hidden until chosen.
        info.fragment = fragmentManager.findFragmentByTag(info.tag);
        if (info.fragment != null && !info.fragment.isDetached()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.detach(info.fragment);
            ft.commitAllowingStateLoss();
        }
        tabs.add(info);
        addTab(tabSpec);
    }

    @Override
    public void onTabChanged(String tabId) {
        switchTo(tabId);
        if (userListener != null) {
            userListener.onTabChanged(tabId);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        switchTo(getCurrentTabTag());
    }

    private static Fragment instantiate(TabInfo tab) {
        try {
            Fragment fragment = (Fragment) tab.clss.getDeclaredConstructor().newInstance();
            if (tab.args != null) {
                fragment.setArguments(tab.args);
            }
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Tab fragment " + tab.clss.getName() + " can't be made", e);
        }
    }

    private void switchTo(String tabId) {
        if (fragmentManager == null || tabId == null) {
            return;
        }
        TabInfo newTab = null;
        for (TabInfo tab : tabs) {
            if (tab.tag.equals(tabId)) {
                newTab = tab;
            }
        }
        if (newTab == null || newTab == lastTab) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (lastTab != null && lastTab.fragment != null) {
            ft.detach(lastTab.fragment);
        }
        if (newTab.fragment == null) {
            newTab.fragment = instantiate(newTab);
            ft.add(containerId, newTab.fragment, newTab.tag);
        } else {
            ft.attach(newTab.fragment);
        }
        lastTab = newTab;
        ft.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
        if (tabViewModel != null) {
            tabViewModel.setFragment(newTab.fragment);
        }
    }
}
