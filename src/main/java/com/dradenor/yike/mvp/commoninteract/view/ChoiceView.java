package com.dradenor.yike.mvp.commoninteract.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 选择题：可选多个选项（单选题 data.single 为 1 时只留最后一个），点「提交」交出选中选项的字母，如 "AC"。
 */
public class ChoiceView extends AbsCommonInteractView {
    private final List<Integer> selected = new ArrayList<>();

    @Override
    protected View onCreateView(Context context, JSONObject data) {
        LinearLayout layout = column(context, data.optString("title", "选择题"));
        final boolean single = data.optInt("single", 0) == 1;
        List<String> options = options(data, Arrays.asList("A", "B", "C", "D"));
        final List<TextView> views = new ArrayList<>();
        for (int i = 0; i < options.size(); i++) {
            final int index = i;
            final TextView option = new TextView(context);
            option.setText(letter(i) + ". " + options.get(i));
            option.setTextColor(Color.BLACK);
            option.setPadding(16, 16, 16, 16);
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(index, single);
                    for (int j = 0; j < views.size(); j++) {
                        views.get(j).setBackgroundColor(selected.contains(j) ? Color.parseColor("#FFE0B2") : Color.TRANSPARENT);
                    }
                }
            });
            views.add(option);
            layout.addView(option);
        }
        layout.addView(button(context, "提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selected.isEmpty()) {
                    submit(answerOf(selected));
                }
            }
        }));
        return layout;
    }

    void toggle(int index, boolean single) {
        if (selected.contains(index)) {
            selected.remove(Integer.valueOf(index));
        } else {
            if (single) {
                selected.clear();
            }
            selected.add(index);
        }
    }

    static String letter(int index) {
        return String.valueOf((char) ('A' + index));
    }

    static String answerOf(List<Integer> indexes) {
        List<Integer> sorted = new ArrayList<>(indexes);
        Collections.sort(sorted);
        StringBuilder sb = new StringBuilder();
        for (int index : sorted) {
            sb.append(letter(index));
        }
        return sb.toString();
    }
}
