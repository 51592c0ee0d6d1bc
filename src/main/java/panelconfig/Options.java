package panelconfig;

import android.view.View;

import java.util.LinkedHashMap;

/**
 * What a live control panel shows: its buttons, by title in the order they were added, each with
 * its click handler. A new Options holds none.
 */
public class Options {
    private final LinkedHashMap<String, View.OnClickListener> buttons = new LinkedHashMap<>();

    public LinkedHashMap<String, View.OnClickListener> getButtons() {
        return buttons;
    }
}
