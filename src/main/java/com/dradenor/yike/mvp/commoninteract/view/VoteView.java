package com.dradenor.yike.mvp.commoninteract.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * 投票：每个选项一个按钮，点即提交选项的序号（从 0 起）。
 */
public class VoteView extends AbsCommonInteractView {
    @Override
    protected View onCreateView(Context context, JSONObject data) {
        LinearLayout layout = column(context, data.optString("title", "投票"));
        List<String> options = options(data, Arrays.asList("A", "B"));
        for (int i = 0; i < options.size(); i++) {
            final int index = i;
            layout.addView(button(context, options.get(i), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submit(String.valueOf(index));
                }
            }));
        }
        return layout;
    }
}
