/*
 * TextView that turns touches into press-and-hold gestures for a listener. A down inside the
 * active area posts a long-press runnable after longTime ms (300 by default), which marks the
 * press effective and reports onActionLongDown. While effective, moves report whether the finger
 * is in the judging area and whether it has moved well above the view, and the up reports a valid
 * or invalid release. An up before the press becomes effective, or any cancel, reports
 * onActionCancel instead. Up and cancel both reset the shared flags and remove the pending
 * runnable, so the next press starts clean.
 */
package com.syronix.airclass.live.plugin.voicedanmu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.homework.common.log.CommonLog;
import com.baidu.homework.common.ui.util.ScreenUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TouchView extends TextView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private CommonLog mLog = CommonLog.getLog("TouchView");
    private Runnable mLongPressRunnable;
    /**
     * The value is read when the down is handled, so setLongTime only affects presses that start
     * afterwards.
     */
    private int longTime;
    /**
     * Set by the long press or by setEffective; move and up are only reported while it is true.
     */
    boolean isEffective = false;
    boolean isActionLongDown = false;
    boolean isReleased = false;
    public boolean changeJudgeArea = false;
    TouchCheckListener mTouchCheckListener = null;
    float x = 0.0f;
    float y = 0.0f;
    float down_y = 0.0f;
    /**
     * True when the finger is more than 120 raw pixels above the view's top.
     */
    boolean isUp = false;

    public interface TouchCheckListener {
        void onActionCancel();

        void onActionDown();

        void onActionLongDown();

        void onActionMove(boolean hit, boolean isUp);

        void onActionUp(boolean valid);
    }

    public TouchView(Context context) {
        super(context, null);
        this.longTime = 300;
        this.mLongPressRunnable = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                // The guards stop a runnable that fires after release, with no listener, or after
                // a long press was already reported, until up or cancel clears the flag.
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20906, new Class[0], Void.TYPE).isSupported || TouchView.this.isReleased || TouchView.this.mTouchCheckListener == null || TouchView.this.isActionLongDown) {
                    return;
                }
                TouchView.this.isEffective = true;
                TouchView.this.isActionLongDown = true;
                TouchView.this.mTouchCheckListener.onActionLongDown();
            }
        };
    }

    /**
     * Same default delay and long-press runnable as the one-argument constructor; keep the two in
     * step.
     */
    public TouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.longTime = 300;
        this.mLongPressRunnable = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20906, new Class[0], Void.TYPE).isSupported || TouchView.this.isReleased || TouchView.this.mTouchCheckListener == null || TouchView.this.isActionLongDown) {
                    return;
                }
                TouchView.this.isEffective = true;
                TouchView.this.isActionLongDown = true;
                TouchView.this.mTouchCheckListener.onActionLongDown();
            }
        };
    }

    public void setLongTime(int longTime) {
        this.longTime = longTime;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 20904, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        Math.abs(ev.getY());
        ScreenUtil.dp2px(100.0f);
        // actX is minus 55dp in pixels; event coordinates are relative to the view, so negative y
        // lies above its top edge.
        int bound60 = ScreenUtil.dp2px(55.0f);
        int width = getWidth();
        int actX = -bound60;
        // Action codes 0 to 3 are MotionEvent down, up, move and cancel.
        switch (ev.getAction()) {
            case 0:
                setPressed(true);
                // setPressed and down_y run for every down, but the long press is armed only when
                // a listener is set and the touch is left of the right edge and below actX.
                if (this.mTouchCheckListener != null && ev.getX() < width && ev.getY() > actX) {
                    this.isReleased = false;
                    this.mTouchCheckListener.onActionDown();
                    postDelayed(this.mLongPressRunnable, this.longTime);
                }
                this.down_y = ev.getY();
                break;
            case 1:
                setPressed(false);
                // A short tap never produces onActionUp, only onActionCancel.
                if (this.isEffective) {
                    TouchCheckListener touchCheckListener = this.mTouchCheckListener;
                    if (touchCheckListener != null) {
                        if (this.changeJudgeArea) {
                            // Bounds are inclusive, so a touch exactly on an edge counts as
                            // inside.
                            if (ev.getY() >= 0.0f && ev.getX() >= 0.0f && ev.getY() <= getHeight() && ev.getX() <= getWidth()) {
                                this.mTouchCheckListener.onActionUp(true);
                            } else {
                                this.mTouchCheckListener.onActionUp(false);
                            }
                        } else if (ev.getY() < actX) {
                            this.mTouchCheckListener.onActionUp(false);
                        } else {
                            this.mTouchCheckListener.onActionUp(true);
                        }
                    }
                } else if (this.mTouchCheckListener != null) {
                    this.mTouchCheckListener.onActionCancel();
                }
                this.isReleased = true;
                this.isEffective = false;
                this.isActionLongDown = false;
                removeCallbacks(this.mLongPressRunnable);
                break;
            case 2:
                // The threshold is in pixels, not dp: y = -130 gives true and y = -100 gives
                // false.
                if (ev.getY() + 120.0f < 0.0f) {
                    this.isUp = true;
                } else {
                    this.isUp = false;
                }
                // Moves before the press becomes effective are not reported, though isUp and x, y
                // still update.
                if (this.isEffective && this.mTouchCheckListener != null) {
                    if (this.changeJudgeArea) {
                        if (ev.getY() >= 0.0f && ev.getX() >= 0.0f && ev.getY() <= getHeight() && ev.getX() <= getWidth()) {
                            this.mTouchCheckListener.onActionMove(true, this.isUp);
                        } else {
                            this.mTouchCheckListener.onActionMove(false, this.isUp);
                        }
                    } else if (ev.getY() < actX) {
                        this.mTouchCheckListener.onActionMove(false, this.isUp);
                    } else {
                        this.mTouchCheckListener.onActionMove(true, this.isUp);
                    }
                }
                this.x = ev.getX();
                this.y = ev.getY();
                break;
            case 3:
                setPressed(false);
                if (this.mTouchCheckListener != null) {
                    this.mTouchCheckListener.onActionCancel();
                }
                this.isReleased = true;
                this.isEffective = false;
                this.isActionLongDown = false;
                removeCallbacks(this.mLongPressRunnable);
                break;
        }
        // Every event is consumed and super is never called, so onTouchEvent and click listeners
        // never run and the view keeps getting the whole gesture.
        return true;
    }

    public void setOnTouchCheckListener(TouchCheckListener l) {
        this.mTouchCheckListener = l;
    }

    @Override
    public void setVisibility(int visibility) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 20905, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Hiding reports an invalid up even with no press active, but leaves
        // isEffective and the pending long press untouched.
        if (visibility == View.GONE && this.mTouchCheckListener != null) {
            this.mTouchCheckListener.onActionUp(false);
        }
        super.setVisibility(visibility);
    }

    /**
     * Lets callers make a press effective without waiting for the long press, which enables move
     * and up reports.
     */
    public void setEffective(boolean effective) {
        this.isEffective = effective;
    }
}
