/*
 * Supplies a single tab, the performance panel, to the pager base class.
 */
package debugpanel;

import android.app.Activity;

import app.tabs.BaseView;
import app.tabs.TabSlot;

import com.work.debugplugin.base.BaseVpInfoView;

import debug.perf.PerformancePanel;

import java.util.List;

public class PerformanceInfoView extends BaseVpInfoView {

    public PerformanceInfoView(Activity activity) {
        super(activity);
    }

    @Override
    protected void addSlots(List<TabSlot> slots) {
        BaseView performancePanel = new PerformancePanel(activity);
        // Calling ensureCreated builds the panel's view before the slot wraps it; 4 is passed as
        // the slot index.
        slots.add(new TabSlot("performance", performancePanel.ensureCreated(), 4));
    }
}
