package com.work.debugplugin.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import app.tabs.TabSlot;

import java.util.List;

/** The debug page's pager: one page a tab slot, showing the slot's view, titled by its label. */
public class BaseVPAdapter extends PagerAdapter {
    private final List<TabSlot> slots;

    public BaseVPAdapter(List<TabSlot> slots) {
        this.slots = slots;
    }

    @Override
    public int getCount() {
        return slots == null ? 0 : slots.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = slots.get(position).getView();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return slots.get(position).getLabel();
    }
}
