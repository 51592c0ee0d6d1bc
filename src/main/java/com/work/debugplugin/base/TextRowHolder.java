package com.work.debugplugin.base;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A debug list row of two lines: a title in dark text and a value in gray under it. */
public class TextRowHolder extends RecyclerView.ViewHolder {
    public final TextView title;
    public final TextView value;

    public TextRowHolder(Context context) {
        super(new LinearLayout(context));
        LinearLayout row = (LinearLayout) itemView;
        row.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        row.setPadding(padding, padding / 2, padding, padding / 2);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        title = new TextView(context);
        title.setTextColor(Color.parseColor("#FF222222"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        value = new TextView(context);
        value.setTextColor(Color.parseColor("#FF777777"));
        value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        row.addView(title);
        row.addView(value);
    }

    public void bind(CharSequence titleText, CharSequence valueText) {
        title.setText(titleText);
        value.setText(valueText);
    }
}
