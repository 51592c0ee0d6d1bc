package com.baidu.homework.livecommon.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A picture that can be pinched (1x to 4x of the fitted size), dragged while zoomed and
 * double-tapped to toggle 2x. A single tap (inside the centre region, when one is set) tells the
 * listener with the ACTION_DOWN event; a long press tells it with an ACTION_UP event.
 */
public class TouchImageView extends ImageView {

    public interface OnSingleTabListener {
        void onSingleTab(MotionEvent event);
    }

    private static final float MAX_SCALE = 4f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF tmpRect = new RectF();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private OnSingleTabListener onSingleTabListener;
    private RectF centerRegion;
    private boolean doubleClickDisable;
    private float scale = 1f;
    private Bitmap bitmap;
    private boolean fitCenter = true;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onSingleTabListener != null && (centerRegion == null || centerRegion.contains(e.getX(), e.getY()))) {
                    MotionEvent down = MotionEvent.obtain(e);
                    down.setAction(MotionEvent.ACTION_DOWN);
                    onSingleTabListener.onSingleTab(down);
                    down.recycle();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (onSingleTabListener != null) {
                    MotionEvent up = MotionEvent.obtain(e);
                    up.setAction(MotionEvent.ACTION_UP);
                    onSingleTabListener.onSingleTab(up);
                    up.recycle();
                }
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleClickDisable) {
                    return false;
                }
                zoomTo(scale > 1f ? 1f : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale > 1f) {
                    drawMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setOnSingleTabListener(OnSingleTabListener listener) {
        this.onSingleTabListener = listener;
    }

    public void setDoubleClickDisable(boolean disable) {
        this.doubleClickDisable = disable;
    }

    /** Taps outside this region (view coordinates) do not count as single taps. */
    public void setCenterRegion(RectF region) {
        this.centerRegion = region;
    }

    /** Zooms the picture to scale (1 is the whole picture) around the middle of the view. */
    public void setZoom(float scale) {
        zoomTo(scale, getWidth() / 2f, getHeight() / 2f);
    }

    /** Shows the bitmap whole, scaled down when larger than the view, never scaled up. */
    public void showBitmapCenterInside(Bitmap bitmap) {
        show(bitmap, false);
    }

    /** Shows the bitmap scaled to fit the view. */
    public void showBitmapFitCenter(Bitmap bitmap) {
        show(bitmap, true);
    }

    private void show(Bitmap bitmap, boolean fit) {
        this.bitmap = bitmap;
        this.fitCenter = fit;
        setImageBitmap(bitmap);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    private void resetMatrix() {
        int vw = getWidth();
        int vh = getHeight();
        baseMatrix.reset();
        drawMatrix.reset();
        scale = 1f;
        if (bitmap != null && vw > 0 && vh > 0) {
            float bw = bitmap.getWidth();
            float bh = bitmap.getHeight();
            float s = Math.min(vw / bw, vh / bh);
            if (!fitCenter) {
                s = Math.min(1f, s);
            }
            baseMatrix.postScale(s, s);
            baseMatrix.postTranslate((vw - bw * s) / 2f, (vh - bh * s) / 2f);
        }
        applyMatrix();
    }

    private void zoomTo(float target, float focusX, float focusY) {
        float next = Math.max(1f, Math.min(MAX_SCALE, target));
        float factor = next / scale;
        scale = next;
        drawMatrix.postScale(factor, factor, focusX, focusY);
        if (scale == 1f) {
            drawMatrix.reset();
        }
        applyMatrix();
    }

    private void applyMatrix() {
        Matrix m = new Matrix(baseMatrix);
        m.postConcat(drawMatrix);
        if (bitmap != null && scale > 1f) {
            // keep the picture covering the view where it is larger than the view
            tmpRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            m.mapRect(tmpRect);
            float dx = 0;
            float dy = 0;
            if (tmpRect.width() > getWidth()) {
                if (tmpRect.left > 0) dx = -tmpRect.left;
                else if (tmpRect.right < getWidth()) dx = getWidth() - tmpRect.right;
            } else {
                dx = (getWidth() - tmpRect.width()) / 2f - tmpRect.left;
            }
            if (tmpRect.height() > getHeight()) {
                if (tmpRect.top > 0) dy = -tmpRect.top;
                else if (tmpRect.bottom < getHeight()) dy = getHeight() - tmpRect.bottom;
            } else {
                dy = (getHeight() - tmpRect.height()) / 2f - tmpRect.top;
            }
            drawMatrix.postTranslate(dx, dy);
            m.postTranslate(dx, dy);
        }
        setImageMatrix(m);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
