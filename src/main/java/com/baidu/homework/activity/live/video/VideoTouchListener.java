/*
 * Turns touches on the player area into actions on a VideoActivity. A drag that passes the touch
 * slop locks into one mode. Horizontal mode previews a seek through seekForward or seekBackward
 * and commits it on release; vertical mode changes the volume as the finger moves. A touch that
 * never leaves the slop counts as a tap. Each tap records its time, bumps pendingTapCount and
 * replaces the DelayedTapRunnable posted on the activity's handler, which later tells one tap from
 * two.
 */
package com.baidu.homework.activity.live.video;

import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.atomic.AtomicInteger;

public class VideoTouchListener implements View.OnTouchListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int GESTURE_UNKNOW = 0;
    private static final int GESTURE_HORIZON = 1;
    private static final int GESTURE_VERTICAL = 2;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 3120, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                downX = (int) x;
                downY = (int) y;
                gestureMode = GESTURE_UNKNOW;// 没有模式

                if (activity.videoView != null) {
                    //移动视频时保存当时的视频进度
                    activity.seekPosition = activity.videoView.getCurrentPosition();
                }

                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas are measured from the last point that produced an action. A move within
                // the slop breaks out without updating lastX and lastY, so small moves add up
                // until one crosses it.
                final float leninX = x - lastX;
                final float leninY = y - lastY;
                float lenX = Math.abs(leninX);
                float lenY = Math.abs(leninY);
                // When both axes pass the slop, the larger one wins; with slop 16, dx 30 and dy 50
                // is vertical.
                if (lenX > activity.touchSlop && lenY > activity.touchSlop) {
                    if (lenX < lenY) {// 说明是音量调节
                        setGestureMode(GESTURE_VERTICAL);
                    } else {
                        setGestureMode(GESTURE_HORIZON);

                    }
                } else if (lenX < activity.touchSlop && lenY > activity.touchSlop) {
                    setGestureMode(GESTURE_VERTICAL);
                } else if (lenX > activity.touchSlop && lenY < activity.touchSlop) {
                    setGestureMode(GESTURE_HORIZON);
                } else {
                    // 这种拖动范围,不算拖动了
                    break;
                }

                // Downward movement (positive y) lowers the volume and upward movement raises it,
                // each by the absolute distance.
                if (gestureMode == GESTURE_VERTICAL) {
                    if (leninY > 0) {
                        activity.decreaseVolume(lenY);
                    } else if (leninY < 0) {
                        activity.increaseVolume(lenY);
                    }
                } else {
                    if (leninX > 0) {
                        activity.seekForward(lenX);
                    } else if (leninX < 0) {
                        activity.seekBackward(lenX);
                    }
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A release or cancel farther than the slop from the down point ends a drag.
                // Horizontal drags are committed, then the auto-hide and the progress loop are
                // posted again.
                if (Math.abs(x - downX) > activity.touchSlop || Math.abs(y - downY) > activity.touchSlop) {
                    isTap = false;
                    if (gestureMode == GESTURE_HORIZON) {
                        activity.commitSeek();
                    }
                    activity.handler.sendEmptyMessageDelayed(VideoActivity.CONTROLBAR_AUTO_HIDE, VideoActivity.CONTROLBAR_HIDE_TIMEOUT);
                    activity.handler.sendEmptyMessage(VideoActivity.SHOW_PROGRESS);
                }
                lastX = 0;
                lastY = 0;
                downX = 0;
                // A release that stayed within the slop is a tap. With tapDelayMs 300, a tap at 0
                // ms posts a runnable for 300 ms. A second tap at 200 ms raises the count to 2,
                // cancels that runnable and posts one for 500 ms, which finds its own timestamp
                // and acts as a double tap.
                if (isTap && event.getAction() != MotionEvent.ACTION_CANCEL) {
                    lastTapTime = System.currentTimeMillis();
                    pendingTapCount.incrementAndGet();
                    cancelPendingTap();
                    pendingTapRunnable = new DelayedTapRunnable(this, lastTapTime);
                    activity.handler.postDelayed(pendingTapRunnable, tapDelayMs); // Delayed response
                }
                // Reset for the next gesture; a drag sets it false only until this point.
                isTap = true;

                break;
        }
        // Consuming every event, including ACTION_DOWN, keeps the rest of each gesture coming to
        // this listener.
        return true;
    }

    private boolean isTap = true;// 不是滑动,为点击
    private int gestureMode;
    private float lastX;
    private float lastY;
    private int downX;
    private int downY;

    private Runnable pendingTapRunnable = null;
    final VideoActivity activity;

    /**
     * 单击与双击的判断间隔时间
     */
    private int tapDelayMs = 300;

    /**
     * 记录点击次数，当其为1是单击，为2时双击
     */
    AtomicInteger pendingTapCount = new AtomicInteger(0);

    /**
     * 记录点击时间戳<br/>
     * 上次点击与当前点击时间差小于设置的时间，则认为是双击
     */
    long lastTapTime = 0;

    VideoTouchListener(VideoActivity a) {
        activity = a;
    }

    /**
     * Only the first mode chosen after ACTION_DOWN sticks, so a drag cannot switch between seek
     * and volume midway.
     */
    private void setGestureMode(int mode) {
        if (gestureMode == GESTURE_UNKNOW) {
            gestureMode = mode;
        }
    }

    /**
     * Removes the most recently posted tap runnable, so only the newest tap's runnable can fire.
     */
    public void cancelPendingTap() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3121, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (activity.handler != null) {
            activity.handler.removeCallbacks(pendingTapRunnable);
        }
    }
}
