/*
 * A submit button that gives the base button its background drawables and its views, all taken
 * from one inflated layout: a loading indicator and a text view labelled "提交". getLoadingView and
 * getNormalView search the stored view, so they depend on getRootView having run first.
 */
package com.syronix.airclass.live.plugin.questioncard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.syronix.airclass.live.common.widget.BaseSubmitButton;
import com.syronix.airclass.live.R;

public class SubmitButton extends BaseSubmitButton {
    public SubmitButton(Context context) {
        super(context, null, 0);
        initView();
    }

    private View view;

    private void initView() {
        // The same drawable serves the first two states, and a separate one serves the disabled
        // state.
        setButtonStyle(R.drawable.bg_choice_submit, R.drawable.bg_choice_submit, R.drawable.bg_choice_submit_disable);
    }

    public SubmitButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initView();
    }

    @Override
    public View getLoadingView() {
        return view.findViewById(R.id.pb_loading);
    }

    @Override
    public View getNormalView() {
        // The label is set again each time the normal view is requested.
        TextView msg = view.findViewById(R.id.tv_msg);
        msg.setText("提交");
        return msg;
    }

    @Override
    public View getRootView() {
        // The first call inflates a view with no parent and stores it; later calls return the stored one.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.zyb_airclass_view_button, null);
        }
        return view;
    }
}
