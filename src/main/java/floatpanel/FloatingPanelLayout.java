package floatpanel;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The debug panel's bottom bar: buttons that resize the panel (size 1 half, 2 full) and dock it to
 * a side (1 left, 2 right, 3 top, 4 bottom).
 */
public class FloatingPanelLayout {

    public interface LayoutChangeListener {
        void onSizeChanged(int size);

        void onDockChanged(int dock);
    }

    private final Activity activity;
    private LayoutChangeListener listener;
    private LinearLayout view;

    public FloatingPanelLayout(Activity activity) {
        this.activity = activity;
    }

    public void setLayoutChangeListener(LayoutChangeListener listener) {
        this.listener = listener;
    }

    public View getView() {
        if (view == null) {
            view = new LinearLayout(activity);
            view.setOrientation(LinearLayout.HORIZONTAL);
            view.setGravity(Gravity.CENTER);
            view.addView(button("半屏", true, 1));
            view.addView(button("全屏", true, 2));
            view.addView(button("左", false, 1));
            view.addView(button("右", false, 2));
            view.addView(button("上", false, 3));
            view.addView(button("下", false, 4));
        }
        return view;
    }

    private TextView button(String text, final boolean size, final int value) {
        TextView b = new TextView(activity);
        b.setText(text);
        b.setPadding(24, 12, 24, 12);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                if (size) {
                    listener.onSizeChanged(value);
                } else {
                    listener.onDockChanged(value);
                }
            }
        });
        return b;
    }
}
