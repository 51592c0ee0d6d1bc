package com.baidu.homework.livecommon.widget;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.homework.common.ui.list.ListPullView;
import com.baidu.homework.livecommon.util.DensityUtil;

/**
 * Builds the empty view of a pull-to-refresh list: a centred grey text, the empty text while the
 * list has no rows and the error text after showError().
 */
public class ChatDanmuPlugin {
    private final Activity activity;
    private final ListPullView pullView;
    private String emptyText = "";
    private String errorText = "";
    private TextView emptyView;

    public ChatDanmuPlugin(Activity activity, ListPullView pullView) {
        this.activity = activity;
        this.pullView = pullView;
    }

    public ChatDanmuPlugin setEmptyText(String emptyText) {
        this.emptyText = emptyText == null ? "" : emptyText;
        return this;
    }

    public ChatDanmuPlugin setErrorText(String errorText) {
        this.errorText = errorText == null ? "" : errorText;
        return this;
    }

    /** Creates the empty view and hands it to the list. */
    public TextView build() {
        emptyView = new TextView(activity);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextColor(Color.parseColor("#999999"));
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int pad = DensityUtil.dp2px(activity, 24f);
        emptyView.setPadding(pad, pad, pad, pad);
        emptyView.setText(emptyText);
        if (pullView != null) {
            pullView.setEmptyView(emptyView);
        }
        return emptyView;
    }
}
