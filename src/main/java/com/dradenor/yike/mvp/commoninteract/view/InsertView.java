package com.dradenor.yike.mvp.commoninteract.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.json.JSONObject;

/**
 * 填空题：输入答案后点「提交」，空白不提交。
 */
public class InsertView extends AbsCommonInteractView {
    @Override
    protected View onCreateView(Context context, JSONObject data) {
        LinearLayout layout = column(context, data.optString("title", "填空"));
        final EditText input = new EditText(context);
        layout.addView(input);
        layout.addView(button(context, "提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (!text.isEmpty()) {
                    submit(text);
                }
            }
        }));
        return layout;
    }
}
