package com.baidu.homework.livecommon.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.widget.round.RoundCornerImageView;

/** An ImageView with 8dp rounded corners (dialog pictures). */
public class CustomRoundAngleImagView extends RoundCornerImageView {

    public CustomRoundAngleImagView(Context context) {
        this(context, null);
    }

    public CustomRoundAngleImagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRoundAngleImagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setRadius(DensityUtil.dp2px(context, 8f));
    }
}
