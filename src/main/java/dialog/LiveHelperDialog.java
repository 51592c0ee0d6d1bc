package dialog;

import android.app.Dialog;
import android.content.Context;

/** The classroom's helper dialog; the room's popup registry hides it to make room for others. */
public class LiveHelperDialog extends Dialog {
    public LiveHelperDialog(Context context) {
        super(context);
    }
}
