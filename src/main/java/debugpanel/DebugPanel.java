package debugpanel;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import debug.page.DebugMainPage;

/**
 * The debug plugin's floating label in a corner of the screen (the plugin writes the uid and the
 * server clock into it). Tapping it opens or closes the debug page.
 */
public class DebugPanel {
    public TextView textView;

    private final Activity activity;
    private DebugMainPage page;

    public DebugPanel(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        if (textView != null || activity.isFinishing()) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        textView = new TextView(activity);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(0x99000000);
        textView.setPadding(12, 6, 12, 6);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePage();
            }
        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM);
        content.addView(textView, lp);
    }

    /** Shows the debug page, or hides it when it is shown; true when it is now shown. */
    public boolean togglePage() {
        if (page == null) {
            page = new DebugMainPage(activity);
            page.ensureCreated();
        }
        return page.toggleVisibility();
    }

    public void dismiss() {
        if (page != null) {
            page.destroy();
            page = null;
        }
        if (textView != null && textView.getParent() instanceof ViewGroup) {
            ((ViewGroup) textView.getParent()).removeView(textView);
        }
        textView = null;
    }
}
