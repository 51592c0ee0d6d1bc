package com.baidu.homework.activity.live.main.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/** The home banner's slides, one a banner image; a tap on a slide reports its position. */
public class BannerViewPager extends LinearLayout {
    public interface OnBannerClickListener {
        void onBannerClick(BannerViewPager pager, int position);
    }

    private OnBannerClickListener listener;

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    /** One slide a title, in order. */
    public void setSlides(List<String> titles) {
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            TextView slide = new TextView(getContext());
            slide.setText(titles.get(i));
            slide.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onBannerClick(this, position);
                }
            });
            addView(slide, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
