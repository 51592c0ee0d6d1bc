package com.syronix.design.dialog.template;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import itemtree.ItemNode;

import java.util.ArrayList;
import java.util.List;

/**
 * A slide-up choice list: a title, one row for each item (the chosen one marked) and a confirm
 * button. A tap on a row chooses that item alone and reports its position; the confirm button
 * reports the choice.
 */
public class SlideCustomListView extends LinearLayout {
    private static final int COLOR_TEXT = Color.parseColor("#FF141414");
    private static final int COLOR_CHOSEN = Color.parseColor("#FFFF6A00");

    private final TextView titleView;
    private final LinearLayout itemLayout;
    private final TextView confirmView;
    private final List<ItemNode> items = new ArrayList<>();
    private final List<TextView> rows = new ArrayList<>();
    private listener.CueSource slideCallback;

    public SlideCustomListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(COLOR_TEXT);
        titleView.setVisibility(GONE);
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(52)));

        ScrollView scrollView = new ScrollView(context);
        itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(VERTICAL);
        scrollView.addView(itemLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        confirmView = new TextView(context);
        confirmView.setText("确定");
        confirmView.setGravity(Gravity.CENTER);
        confirmView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        confirmView.setTextColor(Color.WHITE);
        GradientDrawable button = new GradientDrawable();
        button.setColor(COLOR_CHOSEN);
        button.setCornerRadius(dp(22));
        confirmView.setBackground(button);
        LayoutParams confirmParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44));
        confirmParams.setMargins(dp(16), dp(8), dp(16), dp(12));
        addView(confirmView, confirmParams);
        confirmView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (slideCallback != null) {
                    slideCallback.onConfirm(v, chosenPosition());
                }
            }
        });
    }

    public void setTitleText(String title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    /** The confirm button's text; an empty one keeps the current text. */
    public void setConfirmText(String text) {
        if (!TextUtils.isEmpty(text)) {
            confirmView.setText(text);
        }
    }

    public void setSlideCustomCallBack(listener.CueSource callback) {
        this.slideCallback = callback;
    }

    public void addItems(List<? extends ItemNode> list) {
        if (list == null) {
            return;
        }
        for (ItemNode item : list) {
            final int position = items.size();
            items.add(item);
            TextView row = new TextView(getContext());
            row.setGravity(Gravity.CENTER);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setText(item.getItemText());
            itemLayout.addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(52)));
            rows.add(row);
            mark(position);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(position);
                    if (slideCallback != null) {
                        slideCallback.onItemClick(v, position);
                    }
                }
            });
        }
    }

    /** The position of the chosen item, or -1 when none is chosen. */
    public int chosenPosition() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getItemSelected()) {
                return i;
            }
        }
        return -1;
    }

    private void choose(int position) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setItemSelected(i == position);
            mark(i);
        }
    }

    private void mark(int position) {
        boolean chosen = items.get(position).getItemSelected();
        TextView row = rows.get(position);
        row.setTextColor(chosen ? COLOR_CHOSEN : COLOR_TEXT);
        row.setSelected(chosen);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
