package com.syronix.design.dialog.template;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import callback.HeadImageCallback;

import com.bumptech.glide.Glide;

/**
 * The body of a dialog with a picture at its head: the picture (a drawable, or loaded from its
 * address), the title, the subtitle, the message and a cancel button. Full screen fills the
 * window's width and keeps square corners.
 */
public class HeadImageDialogView extends LinearLayout {
    private final boolean fullScreen;
    private final ImageView headImage;
    private final TextView titleView;
    private final TextView subtitleView;
    private final TextView messageView;
    private final TextView cancelButton;
    private final GradientDrawable card;
    private HeadImageCallback headImageCallback;

    public HeadImageDialogView(Context context, String imageUrl, String message, String subtitle, String title,
                               boolean fullScreen) {
        super(context);
        this.fullScreen = fullScreen;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        card = new GradientDrawable();
        card.setColor(Color.WHITE);
        setBackground(card);
        setPadding(0, 0, 0, dp(16));
        setLayoutParams(new ViewGroup.LayoutParams(fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : dp(300),
                ViewGroup.LayoutParams.WRAP_CONTENT));

        headImage = new ImageView(context);
        headImage.setAdjustViewBounds(true);
        headImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        headImage.setBackgroundColor(Color.parseColor("#FFD6ECFF"));
        addView(headImage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(140)));
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(context).load(imageUrl).into(headImage);
        }

        titleView = text(context, title, 18, "#FF141414");
        subtitleView = text(context, subtitle, 14, "#FF666666");
        messageView = text(context, message, 14, "#FF333333");

        cancelButton = new TextView(context);
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cancelButton.setTextColor(Color.parseColor("#FF666666"));
        cancelButton.setVisibility(GONE);
        LayoutParams cancelParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44));
        cancelParams.topMargin = dp(12);
        addView(cancelButton, cancelParams);
    }

    /** Shows the cancel button with the given text; no text hides it. */
    public void setCancelButton(String text) {
        cancelButton.setText(text);
        cancelButton.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /** A given drawable takes the place of the picture loaded from its address. */
    public void setImageDrawable(Drawable drawable) {
        if (drawable != null) {
            Glide.with(getContext()).clear(headImage);
            headImage.setImageDrawable(drawable);
        }
    }

    public void setHeadImageCallBack(HeadImageCallback callback) {
        this.headImageCallback = callback;
    }

    /** Rounds the card's corners, except in full screen. */
    public void setCornerRadius(int radius) {
        if (!fullScreen) {
            card.setCornerRadius(radius);
            setClipToOutline(true);
        }
    }

    private TextView text(Context context, String value, int sizeSp, String color) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(Color.parseColor(color));
        view.setVisibility(TextUtils.isEmpty(value) ? GONE : VISIBLE);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(dp(20), dp(10), dp(20), 0);
        addView(view, params);
        return view;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
