package panel;

import android.view.View;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

import java.util.Map;

import live.panel.LiveControlPanel;
import panelconfig.Options;

/**
 * Fills a live control panel from its options once started: one button for each entry, then a
 * divider. The panel must have run initView, or it takes nothing.
 */
public class PanelController {
    private final LiveControlPanel panel;
    private final Options options;
    private boolean started;

    public PanelController(LiveControlPanel panel, Options options, LiveBaseActivity activity) {
        this.panel = panel;
        this.options = options;
    }

    /** Adds the buttons once; a second call does nothing. */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        for (Map.Entry<String, View.OnClickListener> button : options.getButtons().entrySet()) {
            panel.addButton(button.getKey(), button.getValue());
        }
        panel.addDivider();
    }
}
