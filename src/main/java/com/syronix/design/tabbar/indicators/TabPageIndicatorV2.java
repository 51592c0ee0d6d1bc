package com.syronix.design.tabbar.indicators;

import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

/**
 * A row of tabs; each tab is made by its adapter, which shows whether the tab is the chosen one.
 */
public class TabPageIndicatorV2 {
    /**
     * Makes one tab and shows its selected state.
     */
    public abstract static class TabAdapter<T> {
        public abstract void bindData(int index, List<T> items);

        public abstract View createTabView(LayoutInflater inflater, int index);

        public abstract void onTabSelected(int index, boolean selected);
    }
}
