package com.dradenor.yike.mvp.view.load.defaults;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dradenor.yike.mvp.view.load.IMvpView;

/**
 * A cover with one centred text on a dark ground; a tap goes to the view listener.
 */
public class MvpDefaultView extends FrameLayout implements IMvpView {

    protected final TextView textView;

    public MvpDefaultView(Activity activity, int textRes) {
        super(activity);
        setBackgroundColor(Color.parseColor("#1F2229"));
        textView = new TextView(activity);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(12);
        textView.setText(textRes);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public View getView() {
        return this;
    }

    public void setViewListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }
}
