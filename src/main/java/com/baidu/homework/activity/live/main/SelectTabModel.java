package com.baidu.homework.activity.live.main;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baidu.homework.R;
import com.baidu.homework.activity.live.main.index.LiveContainerFragment;
import com.baidu.homework.livecommon.widget.TextViewWithPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The tabs of the course pages and the buttons each shows on the right of its title bar:
 * "选课" (choose a course: the course listing, with search and cart) and "上课" (go to class,
 * whose page is made when first shown: timetable, downloads, credit mall, study task), and the
 * events that change a button's dot, count or visibility.
 */
public final class SelectTabModel {
    public static final String TAB_SELECT = "选课";
    public static final String TAB_CLASS = "上课";

    private SelectTabModel() {
    }

    /** The one tab named title. */
    public static List<TabItem> getInitData(Activity activity, String title) {
        List<TabItem> tabs = new ArrayList<>();
        tabs.add(createTab(title));
        return tabs;
    }

    /** Both tabs, "选课" first. */
    public static List<TabItem> getInitData(Activity activity) {
        List<TabItem> tabs = new ArrayList<>();
        tabs.add(createTab(TAB_SELECT));
        tabs.add(createTab(TAB_CLASS));
        return tabs;
    }

    /** The course tab alone and without buttons, for the page shown as one web page. */
    public static List<TabItem> getInitDataWithNoTab() {
        TabItem tab = createTab(TAB_SELECT);
        tab.buttons = new ArrayList<>();
        return new ArrayList<>(Collections.singletonList(tab));
    }

    private static TabItem createTab(String title) {
        TabItem tab = new TabItem();
        tab.title = title;
        tab.name = title;
        tab.tabId = title;
        if (TAB_SELECT.equals(title)) {
            tab.fragment = new LiveContainerFragment();
            tab.buttons.add(new TabButtonInfo("搜索", R.drawable.live_select_tab_search));
            tab.buttons.add(new TabButtonInfo("购物车", R.drawable.live_select_tab_cart));
            tab.buttons.add(new TabButtonInfo("老师说", R.drawable.live_select_tab_teacher));
        } else {
            tab.buttons.add(new TabButtonInfo("学习任务", R.drawable.live_select_tab_study_task));
            tab.buttons.add(new TabButtonInfo("课程表", R.drawable.live_select_tab_timetable));
            tab.buttons.add(new TabButtonInfo("下载", R.drawable.live_select_tab_download));
            tab.buttons.add(new TabButtonInfo("学分商城", R.drawable.live_select_tab_credit_mall));
        }
        return tab;
    }

    public static class TabItem {
        /** "选课" or "上课". */
        public String title;
        /** The label shown for the tab. */
        public String name;
        public String tabId;
        /** The tab's page; the "上课" page is made when first shown. */
        public Fragment fragment;
        public List<TabButtonInfo> buttons = new ArrayList<>();
        public TextView textView;
        public TextView titleView;
        public View messageDot;
        public TextView searchTextView;
    }

    /** A title-bar button: its tag names it and its icon shows. */
    public static class TabButtonInfo {
        public String tag;
        public int iconRes;
        public TextViewWithPoint view;

        public TabButtonInfo(String tag, int iconRes) {
            this.tag = tag;
            this.iconRes = iconRes;
        }
    }

    /** Shows or hides the credit mall's red dot. */
    public static class ScoreShopRedDotEvent {
        public boolean visible;

        public ScoreShopRedDotEvent(boolean visible) {
            this.visible = visible;
        }
    }

    /** A "new" mark on the button tagged tag. */
    public static class NewPointEvent {
        public String tag;
        public String newPoint;
    }

    /** The red dot of the button tagged tag. */
    public static class PointEvent {
        public String tag;
        public boolean showRedPoint;
    }

    /** The count badge of the button tagged tag (the cart's 1 to 99 show). */
    public static class NumPointEvent {
        public String tag;
        public int count;
    }

    /** The number of courses in the cart. */
    public static class CartCountEvent {
        public String tag;
        public int count;

        public CartCountEvent(String tag, int count) {
            this.tag = tag;
            this.count = count;
        }
    }

    /** Shows or hides the credit shop's red dot on the course screens. */
    public static class RedDotVisibleEvent {
        public boolean visible;

        public RedDotVisibleEvent(boolean visible) {
            this.visible = visible;
        }
    }

    /** Shows or hides the button tagged tag, with the links that come with it. */
    public static class ViewStatusEvent {
        public String tag;
        public boolean visible;
        public String pointText;
        public String scoreShopRuleUrl;
        public String teacherUrl;
    }
}
