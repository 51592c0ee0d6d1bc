package com.dradenor.yike.mvp.commoninteract.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用互动题的界面：按题目数据（JSON）建视图，学生作答后把答案交给提交监听者。pid 是题型。
 */
public abstract class AbsCommonInteractView {

    public interface OnSubmitListener {
        void onSubmit(AbsCommonInteractView view, String answer);
    }

    public int pid;
    protected OnSubmitListener submitListener;
    protected View rootView;
    private String answer;

    protected abstract View onCreateView(Context context, JSONObject data);

    protected void submit(String answer) {
        this.answer = answer;
        if (submitListener != null) {
            submitListener.onSubmit(this, answer);
        }
    }

    /** A result the question asked the system for, as a photo. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected static List<String> options(JSONObject data, List<String> fallback) {
        JSONArray array = data.optJSONArray("options");
        if (array == null || array.length() == 0) {
            return fallback;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i, ""));
        }
        return list;
    }

    protected static LinearLayout column(Context context, String title) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(32, 32, 32, 32);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        layout.addView(titleView);
        return layout;
    }

    protected static TextView button(Context context, String text, View.OnClickListener listener) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.parseColor("#FF7A2E"));
        button.setPadding(32, 16, 32, 16);
        button.setOnClickListener(listener);
        return button;
    }
}
