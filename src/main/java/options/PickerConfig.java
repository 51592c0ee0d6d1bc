package options;

import android.content.Context;
import android.view.View;

import listener.RegionCallback;

/** How a region picker looks and whom it tells: set by whoever opens it. */
public class PickerConfig {
    public Context context;
    public int layoutId;
    public String title;
    /** 0 keeps the title's default colour. */
    public int titleColor;
    public int backgroundColor;
    public float titleTextSize = 16f;
    public int containerColor;
    /** A Typeface style: 0 normal, 1 bold. */
    public int titleStyle;
    public boolean outsideCancelable = true;
    public RegionCallback callback;
    public View.OnClickListener cancelListener;

    public PickerConfig(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }
}
