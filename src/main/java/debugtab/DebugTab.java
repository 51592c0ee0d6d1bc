package debugtab;

import android.app.Activity;
import android.view.ViewGroup;

import app.tabs.BaseView;
import debug.DebugPanel;

/** The test menu's "Debug" tab: the enter-room debug panel. */
public class DebugTab extends BaseView {
    private DebugPanel panel;

    public DebugTab(Activity activity) {
        super(activity);
    }

    @Override
    public void createView() {
        panel = new DebugPanel(activity);
        root = (ViewGroup) panel.ensureCreated().getView();
    }

    @Override
    protected void release() {
        if (panel != null) {
            panel.destroy();
            panel = null;
        }
    }
}
