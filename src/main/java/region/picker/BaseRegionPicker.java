package region.picker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import options.PickerConfig;

/**
 * Base of a picker shown as a dialog at the bottom of the screen: the subclass fills the
 * container from its config's layout and finds its views in it.
 */
public abstract class BaseRegionPicker {
    protected final Context context;
    protected PickerConfig config;
    protected ViewGroup container;
    /** The view whose click ended the pick; the result callback gets it. */
    protected View ImageKeys;
    private Dialog dialog;

    protected BaseRegionPicker(Context context) {
        this.context = context;
    }

    /** The picker slides in at the bottom, full width. */
    protected void bottomSpaceViewShow() {
    }

    protected void prepareContainer() {
        container = new FrameLayout(context);
    }

    protected View findView(int id) {
        return container == null ? null : container.findViewById(id);
    }

    /** Applies a Typeface style to the title bar's text views. */
    protected void applyTitleStyle(int style) {
        applyStyle(container, style);
    }

    private static void applyStyle(View view, int style) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(Typeface.defaultFromStyle(style));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyStyle(group.getChildAt(i), style);
            }
        }
    }

    public boolean isOutsideCancelable() {
        return true;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
