package com.syronix.design.dialog.template;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import callback.SlideCallback;
import itemtree.ItemNode;

import java.util.List;

/**
 * A slide-up list: one row for each item, then a cancel row. A tap on a row reports its position;
 * the cancel row reports that the list closes without a choice.
 */
public class SlideBottomListView extends LinearLayout {
    private final LinearLayout itemLayout;
    private final TextView cancelView;
    private SlideCallback slideCallback;
    private int itemCount;

    public SlideBottomListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        ScrollView scrollView = new ScrollView(context);
        itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(VERTICAL);
        scrollView.addView(itemLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View gap = new View(context);
        gap.setBackgroundColor(Color.parseColor("#FFF2F2F2"));
        addView(gap, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(8)));

        cancelView = row(context);
        cancelView.setText("取消");
        addView(cancelView);
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (slideCallback != null) {
                    slideCallback.dismiss();
                }
            }
        });
    }

    public void setSlideCallBack(SlideCallback callback) {
        this.slideCallback = callback;
    }

    /** The cancel row's text; an empty one keeps the current text. */
    public void setCancle(String text) {
        if (!TextUtils.isEmpty(text)) {
            cancelView.setText(text);
        }
    }

    public void addItems(List<? extends ItemNode> items) {
        if (items == null) {
            return;
        }
        for (ItemNode item : items) {
            final TextView row = row(getContext());
            row.setText(item.getItemText());
            final int position = itemCount++;
            if (position > 0) {
                View line = new View(getContext());
                line.setBackgroundColor(Color.parseColor("#FFEEEEEE"));
                itemLayout.addView(line, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            itemLayout.addView(row);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (slideCallback != null) {
                        slideCallback.onItemClick(v, position);
                    }
                }
            });
        }
    }

    private TextView row(Context context) {
        TextView row = new TextView(context);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setTextColor(Color.parseColor("#FF141414"));
        row.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(52)));
        return row;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
