package com.baidu.homework.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

/**
 * A frame animation loaded from an animation-list drawable or from an array of drawables (each
 * frame shown FRAME_DURATION ms). An array plays once; an animation-list keeps its oneshot flag.
 */
public class FrameByFrameAnimationDrawable extends AnimationDrawable {
    public static final int FRAME_DURATION = 40;

    public static FrameByFrameAnimationDrawable loadAnimation(Context context, int resId) {
        Resources res = context.getResources();
        FrameByFrameAnimationDrawable animation = new FrameByFrameAnimationDrawable();
        if ("array".equals(res.getResourceTypeName(resId))) {
            TypedArray frames = res.obtainTypedArray(resId);
            try {
                for (int i = 0; i < frames.length(); i++) {
                    Drawable frame = frames.getDrawable(i);
                    if (frame != null) {
                        animation.addFrame(frame, FRAME_DURATION);
                    }
                }
            } finally {
                frames.recycle();
            }
            animation.setOneShot(true);
            return animation;
        }
        Drawable drawable = context.getDrawable(resId);
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable source = (AnimationDrawable) drawable;
            for (int i = 0; i < source.getNumberOfFrames(); i++) {
                animation.addFrame(source.getFrame(i), source.getDuration(i));
            }
            animation.setOneShot(source.isOneShot());
        } else if (drawable != null) {
            animation.addFrame(drawable, FRAME_DURATION);
            animation.setOneShot(true);
        }
        return animation;
    }
}
