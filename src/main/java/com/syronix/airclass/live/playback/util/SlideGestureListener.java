/*
 * Turns touches on a view into three actions: horizontal drags build a seek offset, vertical drags
 * step the music-stream volume, and short touches become single or double taps. ACTION_DOWN resets
 * per-gesture state, and ACTION_MOVE locks one direction for the rest of the gesture and applies
 * it. ACTION_UP or ACTION_CANCEL either commits a horizontal seek or schedules tap handling. Taps
 * are counted and resolved 230 ms after the latest one on a main-thread Handler, so a second tap
 * within that window becomes a double tap. All results go to the SlideCallback given at
 * construction.
 */
package com.syronix.airclass.live.playback.util;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.homework.livecommon.util.ScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.atomic.AtomicInteger;

import app.progress.ProgressMonitorRouter;

public class SlideGestureListener implements View.OnTouchListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The system's minimum movement in pixels before a move counts as a drag. It is also the
     * number of pixels per volume step.
     */
    private final int touchSlop;
    private int screenWidth;
    private float downX;
    private float lastX;
    // 0: 未确定，1: 水平（播放进度），2: 垂直（音量）
    private int scrollDirection;
    private SlideCallback callback;
    private float downY;
    private float lastY;
    private AudioManager audioManager;
    private boolean isTapping = true;
    private Handler handler;
    private boolean touching = false;
    private long lastTouchTime = 0;
    private AtomicInteger clickCount = new AtomicInteger(0);
    private Runnable pendingClick = null;
    private boolean seeking = false;
    /**
     * The seek offset accumulated over the current gesture; ACTION_DOWN resets it to 0.
     */
    private int seekPosition;
    private Activity activity;

    public SlideGestureListener(Activity activity, SlideCallback callback) {
        this.callback = callback;
        this.activity = activity;
        handler = new Handler(Looper.getMainLooper());
        screenWidth = ScreenUtils.getScreenWidth(); // 屏幕宽度
        // 最小触发的滑动距离
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    /**
     * Only the first direction chosen after ACTION_DOWN sticks, so a single gesture cannot switch
     * between seeking and volume.
     */
    private void lockDirection(int direction) {
        if (scrollDirection == 0) {
            scrollDirection = direction;
        }
    }

    /**
     * 调节音量
     *
     * @param up          调大还是调小
     * @param slideWeight 移动的距离
     */
    private void adjustVolume(boolean up, float slideWeight) {
        if (PatchProxy.proxy(new Object[]{new Byte(up ? (byte) 1 : (byte) 0), new Float(slideWeight)}, this, changeQuickRedirect, false, 18876, new Class[]{boolean.class, float.class}, Void.TYPE).isSupported) {
            return;
        }
        // 音量调节
        if (audioManager == null) {
            audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioManager != null) {
            int streamMaxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int currentVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // The volume changes by one step per touchSlop pixels moved in this event; for
            // example, a slop of 24 and a 50 px move give 2 steps. The result is 0 when the
            // gesture is locked to volume but this move is mostly horizontal.
            int newVol = (int) (slideWeight / touchSlop);
            try {
                if (up) {
                    // The new volume is clamped to the range 0 to max, so large drags stop at the
                    // limits. FLAG_SHOW_UI shows the system volume bar.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.min(currentVol + newVol, streamMaxVol), AudioManager.FLAG_SHOW_UI);
                } else {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(currentVol - newVol, 0), AudioManager.FLAG_SHOW_UI);
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    /** 是否正在触摸 */
    public boolean isTouching() {
        return touching;
    }

    public void release() {
        // After this, onTouch ignores all further touches because the callback is null.
        callback = null;
        pendingClick = null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 18875, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // With no callback, every event is still consumed but otherwise ignored.
        if (callback == null) return true;

        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 把现在记录的坐标x,y 作为下次的坐标
                downX = lastX = x;
                downY = lastY = y;
                scrollDirection = 0;
                seekPosition = 0;
                touching = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas are measured from the last handled move, not from ACTION_DOWN, so the
                // slop test applies to each step separately.
                float curX = x - lastX;
                float curY = y - lastY;
                float slideX = Math.abs(curX);
                float slideY = Math.abs(curY);
                // 音量和播放进度调节只触发一个
                if (slideX > touchSlop && slideY > touchSlop) {
                    if (slideX < slideY) {
                        lockDirection(2);
                    } else {
                        lockDirection(1);
                    }
                } else if (slideX < touchSlop && slideY > touchSlop) {
                    lockDirection(2);
                } else if (slideX > touchSlop && slideY < touchSlop) {
                    lockDirection(1);
                } else {
                    // A move at or under the slop on both axes returns without updating lastX and
                    // lastY, so small moves add up until one axis passes touchSlop.
                    return true;
                }
                if (scrollDirection == 2) {
                    // Screen y grows downward, so a negative delta (finger moving up) raises the
                    // volume.
                    boolean up = curY < 0;
                    adjustVolume(up, slideY);
                } else {
                    // 调节播放进度
                    seekPosition = (int) (seekPosition + curX * 720.0F / screenWidth);
                    seeking = true;
                    callback.change(seekPosition);
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touching = false;
                seeking = false;
                // Total movement since ACTION_DOWN decides drag versus tap, so a drag that ends
                // near its start skips the seek and counts as a tap.
                if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
                    isTapping = false;
                    //需要定位播放进度
                    if (scrollDirection == 1) {
                        // The jump is reported to ProgressMonitorRouter only when seekTo returns
                        // true, using the time from getTimeAt.
                        if (callback.seekTo(seekPosition)) {
                            // 埋点
                            try {
                                ProgressMonitorRouter.getInstance().onJumpUntracked(-1, callback.getTimeAt(seekPosition), "触摸板滑动");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // ACTION_CANCEL follows the same path, so a canceled touch without movement also
                // counts as a tap.
                if (isTapping) {
                    lastTouchTime = System.currentTimeMillis();
                    clickCount.incrementAndGet();
                    final long now = lastTouchTime;
                    // Each tap cancels the previously posted check and posts a new one, so only
                    // the check for the last tap in a burst runs.
                    handler.removeCallbacks(pendingClick);
                    pendingClick = new Runnable() {

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18877, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            try {
                                // now matches lastTouchTime only if no later tap has arrived. A
                                // count other than 1 or 2 fires nothing, and the count resets to 0
                                // in every case.
                                if (now == lastTouchTime) {
                                    if (clickCount.get() == 1) {
                                        callback.onClick(true);
                                    } else if (clickCount.get() == 2) {
                                        callback.onClick(false);
                                    }
                                    clickCount.set(0);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    handler.postDelayed(pendingClick, 230L);
                }
                // Coordinates and isTapping return to their defaults for the next gesture.
                downX = downY = lastX = lastY = 0;
                isTapping = true;
                break;
        }
        return true;
    }


    public interface SlideCallback {
        /***
         * 改变播放进度
         *
         * @param newPosition 本次拖动累计的偏移量
         */
        void change(int newPosition);

        /**
         * Returns whether the seek was applied; only true leads to the jump report.
         */
        boolean seekTo(int newPosition);

        /***
         * 点击
         *
         * @param isSinglePress 是否单击
         */
        void onClick(boolean isSinglePress);

        /**
         * Maps a seek offset to the time value passed in the jump report.
         */
        int getTimeAt(int progress);

    }
}
