package com.baidu.homework.homepage.helper;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.homework.common.net.model.v1.IndexAd;
import com.baidu.homework.livecommon.helper.LiveHelper;

/**
 * The home page's popup ad over the page: the downloaded picture, which opens the ad's page when
 * tapped; a tap beside it closes it.
 */
public class AdPopupView {
    public boolean isShowing;
    private final FrameLayout container;
    private final FrameLayout layer;

    public AdPopupView(FrameLayout container, final IndexAd data, String imagePath, boolean pureImage) {
        this.container = container;
        layer = new FrameLayout(container.getContext());
        layer.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        layer.setOnClickListener(v -> dismiss(true));
        ImageView image = new ImageView(container.getContext());
        image.setAdjustViewBounds(true);
        image.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        final String url = data == null || data.popUpAdInfo == null ? "" : data.popUpAdInfo.adUrl;
        image.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(url)) {
                LiveHelper.openWebUrl(v.getContext(), url);
            }
            dismiss(true);
        });
        layer.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void show() {
        if (isShowing || container == null) {
            return;
        }
        container.addView(layer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        container.setVisibility(FrameLayout.VISIBLE);
        isShowing = true;
    }

    /** Closes the popup; byUser tells a tap from the page going away. */
    public void dismiss(boolean byUser) {
        if (!isShowing) {
            return;
        }
        container.removeView(layer);
        isShowing = false;
    }
}
