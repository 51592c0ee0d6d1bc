package com.dradenor.yike.mvp.plugin.signin;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenor.yike.mvp.plugin.signin.base.BaseSignFragment;

/**
 * The sign-in page: a "签到" button that submits sign 1, and whether the lesson shows the score
 * (the courseware's first item decides).
 */
public class SignInFragment extends BaseSignFragment {
    static final String SIGN_IN = "1";

    @Override
    public View getFragmentContentView() {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView title = new TextView(getContext());
        title.setText(showScore() ? "签到领学分" : "上课签到");
        root.addView(title);
        TextView sign = new TextView(getContext());
        sign.setText("签到");
        sign.setTextColor(Color.WHITE);
        sign.setBackgroundColor(Color.parseColor("#FF7A1A"));
        sign.setPadding(48, 16, 48, 16);
        sign.setOnClickListener(v -> {
            if (!checkDownDataNull()) {
                requestSign(SIGN_IN, "");
            }
        });
        root.addView(sign);
        return root;
    }
}
