package com.syronix.design.widget;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.PopupWindow;

/** The window of a popup menu whose content slides down into place when it shows. */
public class AnimatedPopupWindow extends PopupWindow {

    public AnimatedPopupWindow(int width, int height) {
        super(width, height);
    }

    /** Slides the content in from above over the given milliseconds, fading it in. */
    public void playShowAnimation(View contentView, int durationMillis) {
        contentView.setAlpha(0f);
        contentView.setTranslationY(-contentView.getResources().getDisplayMetrics().density * 24);
        contentView.animate().alpha(1f).translationY(0f).setDuration(durationMillis).start();
    }
}
