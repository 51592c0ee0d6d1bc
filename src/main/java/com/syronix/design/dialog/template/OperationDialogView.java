package com.syronix.design.dialog.template;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * The body of an operation (promotion) dialog: the operation's picture, loaded from the content
 * address, with a close button under it. A tap on the picture or on the close button is reported.
 */
public class OperationDialogView extends LinearLayout {
    private final FrameLayout pictureLayout;
    private final ImageView pictureView;
    private final TextView closeButton;
    private listener.CueRegion operationCallback;

    public OperationDialogView(Context context, String content) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        pictureLayout = new FrameLayout(context);
        pictureView = new ImageView(context);
        pictureView.setAdjustViewBounds(true);
        pictureView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        pictureView.setBackgroundColor(Color.parseColor("#FFFFE9D6"));
        pictureView.setMinimumHeight(dp(120));
        pictureLayout.addView(pictureView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(pictureLayout, new LayoutParams(dp(300), ViewGroup.LayoutParams.WRAP_CONTENT));
        pictureView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operationCallback != null) {
                    operationCallback.onContentClick();
                }
            }
        });

        closeButton = new TextView(context);
        closeButton.setText("×");
        closeButton.setContentDescription("关闭");
        closeButton.setGravity(Gravity.CENTER);
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        closeButton.setTextColor(Color.WHITE);
        LayoutParams closeParams = new LayoutParams(dp(40), dp(40));
        closeParams.topMargin = dp(16);
        addView(closeButton, closeParams);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operationCallback != null) {
                    operationCallback.onCloseClick();
                }
            }
        });

        if (!TextUtils.isEmpty(content)) {
            Glide.with(context).load(content).into(pictureView);
        }
    }

    public void setOperationCallBack(listener.CueRegion callback) {
        this.operationCallback = callback;
    }

    /** Rounds the picture's corners by the given radius in pixels. */
    public void setCornerRadius(final int radius) {
        pictureLayout.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        pictureLayout.setClipToOutline(true);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
