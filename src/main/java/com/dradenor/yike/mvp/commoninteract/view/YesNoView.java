package com.dradenor.yike.mvp.commoninteract.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import org.json.JSONObject;

/**
 * 判断题：「对」或「错」，点即提交（1 对，0 错）。
 */
public class YesNoView extends AbsCommonInteractView {
    @Override
    protected View onCreateView(Context context, JSONObject data) {
        LinearLayout layout = column(context, data.optString("title", "判断对错"));
        layout.addView(button(context, "对", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit("1");
            }
        }));
        layout.addView(button(context, "错", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit("0");
            }
        }));
        return layout;
    }
}
