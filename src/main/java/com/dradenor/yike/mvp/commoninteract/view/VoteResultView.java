package com.dradenor.yike.mvp.commoninteract.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * 投票结果：每个选项的票数与占比（data.result 为各选项票数）。
 */
public class VoteResultView extends AbsCommonInteractView {
    @Override
    protected View onCreateView(Context context, JSONObject data) {
        LinearLayout layout = column(context, data.optString("title", "投票结果"));
        List<String> options = options(data, Arrays.asList("A", "B"));
        JSONArray result = data.optJSONArray("result");
        int total = 0;
        for (int i = 0; result != null && i < result.length(); i++) {
            total += result.optInt(i);
        }
        for (int i = 0; i < options.size(); i++) {
            int count = result == null ? 0 : result.optInt(i);
            TextView row = new TextView(context);
            row.setTextColor(Color.BLACK);
            row.setText(options.get(i) + "  " + count + "票  " + percent(count, total) + "%");
            layout.addView(row);
        }
        return layout;
    }

    static int percent(int count, int total) {
        return total <= 0 ? 0 : Math.round(count * 100f / total);
    }
}
