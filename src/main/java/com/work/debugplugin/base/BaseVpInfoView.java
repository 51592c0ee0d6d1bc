package com.work.debugplugin.base;

import android.app.Activity;
import android.view.View;

import app.tabs.TabSlot;

import com.work.debugplugin.page.DebugBasePage;

import java.util.ArrayList;
import java.util.List;

/**
 * A debug page made only of tabs, with no top or bottom panel. A subclass adds its tab slots in
 * addTabs (or addSlots, which hands on to addTabs unless it is overridden).
 */
public abstract class BaseVpInfoView extends DebugBasePage {

    public BaseVpInfoView(Activity activity) {
        super(activity);
    }

    /**
     * Shown as soon as it is built: it is a tab of the debug page, and only the debug page itself
     * waits hidden for toggleVisibility.
     */
    @Override
    public void createView() {
        super.createView();
        root.setVisibility(View.VISIBLE);
    }

    @Override
    public List<TabSlot> createPages() {
        List<TabSlot> slots = new ArrayList<>();
        addSlots(slots);
        return slots;
    }

    protected void addSlots(List<TabSlot> slots) {
        addTabs(slots);
    }

    protected void addTabs(List<TabSlot> tabs) {
    }

    @Override
    public View createBottomView() {
        return null;
    }

    @Override
    public View createTopView() {
        return null;
    }
}
