package com.dradenor.yike.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewGroup;

/**
 * A place that shows a video stream: the stream's surface sits at the bottom of the place, under
 * the place's own views.
 */
public class BaseVideoAvatarView extends BaseAvatarView {

    public SurfaceView surfaceView;
    /** 0: not on the mic; 1: on the mic; 2: on the mic with the teacher. */
    public int micingStatus;

    public BaseVideoAvatarView(Context context) {
        super(context);
    }

    public BaseVideoAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the surface in this place, taking it from any place it was in before. */
    public void addSurfaceView(SurfaceView view) {
        if (view == null) {
            return;
        }
        if (surfaceView != null && surfaceView != view) {
            removeView(surfaceView);
        }
        if (view.getParent() instanceof ViewGroup && view.getParent() != this) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        surfaceView = view;
        if (view.getParent() == null) {
            addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void removeSurfaceView() {
        if (surfaceView != null) {
            removeView(surfaceView);
            surfaceView = null;
        }
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public void setMicingStatus(int micingStatus) {
        this.micingStatus = micingStatus;
    }

    @Override
    public void clearData() {
        super.clearData();
        removeSurfaceView();
        micingStatus = 0;
    }
}
