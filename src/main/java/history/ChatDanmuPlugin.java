package history;

import android.app.Activity;

import actionhistory.ActionHistoryView;

/** The signal tabs' "History" page: the tracked-action history. */
public class ChatDanmuPlugin extends ActionHistoryView {
    public ChatDanmuPlugin(Activity activity) {
        super(activity);
    }
}
