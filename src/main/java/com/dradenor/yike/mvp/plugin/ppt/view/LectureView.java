package com.dradenor.yike.mvp.plugin.ppt.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/**
 * The lecture area: the courseware content at the bottom, video areas above it by render type,
 * and the status view on top; the corners are rounded by getRadiusInDp.
 */
public class LectureView extends FrameLayout {
    private final FrameLayout contentLayer;
    private final SparseArray<FrameLayout> videoAreas = new SparseArray<>();
    private final PPTStatusView statusView;

    public LectureView(Context context) {
        super(context);
        contentLayer = new FrameLayout(context);
        addView(contentLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        statusView = generatePptStatusView(context);
        addView(statusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        final float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getRadiusInDp(),
                context.getResources().getDisplayMetrics());
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }

    /** The status view of this lecture area; a room type may give its own. */
    @SuppressWarnings("unchecked")
    public <StatusView extends PPTStatusView> StatusView generatePptStatusView(Context context) {
        return (StatusView) new PPTStatusView(context);
    }

    public int getRadiusInDp() {
        return 8;
    }

    public PPTStatusView getPPTStatusView() {
        return statusView;
    }

    /** Puts the courseware content in; an earlier content is replaced. */
    public void addLectureContentView(View content) {
        contentLayer.removeAllViews();
        if (content != null) {
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            contentLayer.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /** The video area of a render type, made on first ask, under the status view. */
    public ViewGroup getVideoArea(int index) {
        FrameLayout area = videoAreas.get(index);
        if (area == null) {
            area = new FrameLayout(getContext());
            videoAreas.put(index, area);
            addView(area, indexOfChild(statusView), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return area;
    }
}
