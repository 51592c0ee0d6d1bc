/*
 * Tracks a boolean state for each tab position and passes changes on to the back-to-top controls
 * of the IndexActivity.TabBar listener. setTabState records a tab's state and calls
 * updateBackToTop only when a known state flips: 1 for true to false, 0 for false to true. The
 * first report for a position is stored silently. selectTab and reset call restoreBackToTop with 2
 * for a tab whose stored state is true and 1 otherwise. currentTab is shared: selectTab and
 * setTabState both overwrite it, and dismissCurrentTab acts on whichever tab touched it last.
 */
package com.baidu.homework.activity.index;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import app.event.MessageSender;
import app.event.TaggedValue;

public class TabStateManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final IndexActivity activity;
    /**
     * Receives updateBackToTop and restoreBackToTop; when it is null, notifications are simply
     * dropped.
     */
    private final IndexActivity.TabBar listener;
    /**
     * 记录点击的tab
     */
    private int currentTab = 0;

    public TabStateManager(IndexActivity activity, IndexActivity.TabBar listener) {
        this.activity = activity;
        this.listener = listener;
    }
    public void selectTab(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 805, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        currentTab = position;
        if (tabStates != null) {
            // For example, after setTabState(true, 2), selectTab(2) sends 2, while selectTab(0)
            // sends 1 unless tab 0 has a stored true.
            notifyVisibility((tabStates.containsKey(position) && tabStates.get(position)) ? 2 : 1);
        }
    }

    public void notifyStateChanged(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 806, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (listener != null) {
            listener.updateBackToTop(position);
        }
    }

    /**
     * Maps tab position to its last reported state. A missing key counts as false in selectTab and
     * dismissCurrentTab.
     */
    private HashMap<Integer, Boolean> tabStates = new HashMap<>();
    public void setTabState(boolean visible, int tabPosition) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0), new Integer(tabPosition)}, this, changeQuickRedirect, false, 804, new Class[]{boolean.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Moving currentTab here means a state report from a non-selected tab changes which tab
        // dismissCurrentTab will act on.
        currentTab = tabPosition;
        if (tabStates != null) {
            Boolean originState = tabStates.get(tabPosition);
            // The first value for a position is stored without notifying the listener.
            if (originState == null) {
                tabStates.put(tabPosition, visible);
            } else if (originState != visible) {
                tabStates.put(tabPosition, visible);
                // A repeat of the same value falls through both branches and notifies nothing.
                if (originState) {
                    notifyStateChanged(1);
                } else {
                    notifyStateChanged(0);
                }
            }
        }
    }

    public void notifyVisibility(int visibility) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 807, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (listener != null) {
            listener.restoreBackToTop(visibility);
        }
    }

    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 810, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clears every state and then sends 1, the same value selectTab sends for a tab with no
        // true state.
        if (tabStates != null) {
            tabStates.clear();
        }
        notifyVisibility(1);
    }
    public void dismissCurrentTab() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 808, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Acts only when the current tab's stored state is true. It sets the state to false, sends
        // a TaggedValue tagged 53 carrying the position, then notifies 1, as setTabState would for
        // the same change.
        if (tabStates != null && tabStates.get(currentTab) != null && tabStates.get(currentTab)) {
            tabStates.put(currentTab, false);
            TaggedValue<Integer> msg = new TaggedValue<>(53);
            msg.setValue(currentTab);
            MessageSender.sendSafely(msg);
            notifyStateChanged(1);
        }
    }
}
