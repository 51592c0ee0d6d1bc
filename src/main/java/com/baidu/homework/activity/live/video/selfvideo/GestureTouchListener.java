package com.baidu.homework.activity.live.video.selfvideo;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * The player's touch gestures: a tap shows or hides the controls, a double tap plays or pauses,
 * and a horizontal drag seeks (the whole width is up to three minutes), previewing the new
 * position while the finger moves and seeking when it lifts.
 */
public class GestureTouchListener implements View.OnTouchListener {
    private static final long FULL_WIDTH_MS = 3 * 60 * 1000;

    public interface PlaybackCallback {
        long currentPosition();

        long totalDuration();

        void onSeekPreview(long newPosition);

        void onSeekStart(long newPosition);

        void seekTo(long newPosition);

        void onPlayToggle();

        void onSingleTap();
    }

    private PlaybackCallback callback;
    private final GestureDetector detector;
    private float downX;
    private long startPosition;
    private boolean seeking;
    private long seekPosition;

    public GestureTouchListener(Context context, PlaybackCallback callback) {
        this.callback = callback;
        this.detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (GestureTouchListener.this.callback != null) {
                    GestureTouchListener.this.callback.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (GestureTouchListener.this.callback != null) {
                    GestureTouchListener.this.callback.onPlayToggle();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (callback == null) {
            return false;
        }
        detector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                startPosition = callback.currentPosition();
                seeking = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (!seeking && Math.abs(dx) > v.getWidth() / 20f) {
                    seeking = true;
                    seekPosition = positionFor(dx, v.getWidth());
                    callback.onSeekStart(seekPosition);
                } else if (seeking) {
                    seekPosition = positionFor(dx, v.getWidth());
                    callback.onSeekPreview(seekPosition);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (seeking) {
                    callback.seekTo(seekPosition);
                    seeking = false;
                }
                break;
            default:
                break;
        }
        return true;
    }

    private long positionFor(float dx, int width) {
        long total = callback.totalDuration();
        long position = startPosition + (long) (dx / Math.max(1, width) * FULL_WIDTH_MS);
        return Math.max(0, total > 0 ? Math.min(total, position) : position);
    }

    public void release() {
        callback = null;
    }
}
