package com.syronix.airclass.live.plugin.lessonrecommend.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The teacher's recommended lesson: its title and an entry to it, shown over the room. */
public class LessonRecommendDialog extends Dialog {
    private final TextView titleView;
    private final TextView enterView;

    public LessonRecommendDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 30, 40, 30);
        titleView = new TextView(context);
        enterView = new TextView(context);
        enterView.setGravity(Gravity.CENTER);
        enterView.setPadding(0, 24, 0, 0);
        enterView.setText("去看看");
        root.addView(titleView);
        root.addView(enterView);
        setContentView(root);
    }

    public void bind(String title, View.OnClickListener onEnter) {
        titleView.setText(title == null ? "" : title);
        enterView.setOnClickListener(onEnter);
    }
}
