/*
 * Adds one tab, keyed "debug", to the tabbed info view. The tab holds a DebugPanel built for the
 * host activity, and the panel is created before it is added.
 */
package debug;

import android.app.Activity;

import app.tabs.BaseView;
import app.tabs.TabSlot;

import com.work.debugplugin.base.BaseVpInfoView;

import java.util.List;

public class DebugInfoView extends BaseVpInfoView{

	public DebugInfoView(Activity context) {
		super(context);
	}

	@Override
	protected void addTabs(List<TabSlot> tabs) {
		BaseView myView = new DebugPanel(activity);
		tabs.add(new TabSlot("debug", myView.ensureCreated(), 5));
	}
}
