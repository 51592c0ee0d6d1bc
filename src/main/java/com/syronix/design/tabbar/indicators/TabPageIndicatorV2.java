package com.syronix.design.tabbar.indicators;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrollable row of tabs, each made by the adapter; the chosen tab is told it is selected and the
 * others that they are not.
 */
public class TabPageIndicatorV2 extends HorizontalScrollView {
    private final LinearLayout tabLayout;
    private final List<TabAdapter<?>> tabAdapters = new ArrayList<>();
    private int selectedIndex = -1;
    private OnTabSelectedListener listener;

    public TabPageIndicatorV2(Context context) {
        this(context, null);
    }

    public TabPageIndicatorV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds one tab per item, each with its own adapter from the factory.
     */
    public <T> void setTabs(List<T> items, AdapterFactory<T> factory) {
        tabLayout.removeAllViews();
        tabAdapters.clear();
        selectedIndex = -1;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            TabAdapter<T> adapter = factory.create();
            adapter.bindData(i, items);
            View tab = adapter.createTabView(inflater, i);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            tabAdapters.add(adapter);
            tabLayout.addView(tab);
        }
        if (!items.isEmpty()) {
            setCurrentItem(0);
        }
    }

    public void setCurrentItem(int index) {
        if (index < 0 || index >= tabAdapters.size() || index == selectedIndex) {
            return;
        }
        selectedIndex = index;
        for (int i = 0; i < tabAdapters.size(); i++) {
            tabAdapters.get(i).onTabSelected(i, i == index);
        }
        if (listener != null) {
            listener.onTabSelected(index);
        }
    }

    public int getCurrentItem() {
        return selectedIndex;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }

    public interface AdapterFactory<T> {
        TabAdapter<T> create();
    }

    /**
     * Makes one tab and shows its selected state.
     */
    public abstract static class TabAdapter<T> {
        public abstract void bindData(int index, List<T> items);

        public abstract View createTabView(LayoutInflater inflater, int index);

        public abstract void onTabSelected(int index, boolean selected);
    }
}
