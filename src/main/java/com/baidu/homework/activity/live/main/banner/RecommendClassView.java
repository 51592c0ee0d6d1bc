package com.baidu.homework.activity.live.main.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.common.net.model.v1.GoodsVideoInfo;

/** The course card over an intro video: the course's name opens it, "×" closes the card. */
public class RecommendClassView extends LinearLayout {
    public interface RecommendClickListener {
        void onRecommendClick();

        void close();
    }

    private final TextView nameView;
    private RecommendClickListener listener;

    public RecommendClassView(Context context) {
        this(context, null);
    }

    public RecommendClassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        nameView = new TextView(context);
        addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView close = new TextView(context);
        close.setText("×");
        addView(close);
        nameView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRecommendClick();
            }
        });
        close.setOnClickListener(v -> {
            if (listener != null) {
                listener.close();
            }
        });
    }

    public void setOnRecommendViewClickListener(RecommendClickListener listener) {
        this.listener = listener;
    }

    public void setData(GoodsVideoInfo info) {
        nameView.setText(info == null || info.skuInfo == null ? "" : info.skuInfo.skuName);
    }
}
