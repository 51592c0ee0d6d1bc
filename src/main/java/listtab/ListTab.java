package listtab;

import android.app.Activity;

import app.console.ConsolePanel;

/** The test menu's "List" tab: the list of console messages that the room has logged. */
public class ListTab extends ConsolePanel {
    public ListTab(Activity activity) {
        super(activity);
    }
}
