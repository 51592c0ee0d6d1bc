package debuglog;

import android.app.Activity;

import app.console.ConsolePanel;

/** The debug panel's "log" tab: the console log. */
public class LogPage extends ConsolePanel {
    public LogPage(Activity activity) {
        super(activity);
    }
}
