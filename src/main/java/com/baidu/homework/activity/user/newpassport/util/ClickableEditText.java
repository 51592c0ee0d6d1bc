/*
 * An EditText that reports a click to its own listener only for a short tap that barely moves.
 * Every touch is still handed to the normal EditText handling, so typing and cursor placement keep
 * working. init picks the touch slop. onTouchEvent records the down position and, on up, checks
 * the duration and the distance. setOnClickListener keeps the listener in this class instead of in
 * View, so the framework click path never sees it.
 */
package com.baidu.homework.activity.user.newpassport.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import logging.Logger2;

@SuppressLint("AppCompatCustomView")
public class ClickableEditText extends EditText {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Logger2 log = new Logger2("ClickableEditText", true);
    private float mDownX;
    private float mDownY;
    /**
     * Distance in pixels below which a touch still counts as a tap. It is set in init and is never
     * left at zero.
     */
    private int mTouchSlop;

    private View.OnClickListener onClickListener;

    public ClickableEditText(Context context) {
        super(context);
        init(context);
    }

    public ClickableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClickableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 3872, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Falls back to 10 pixels when the configuration lookup threw or gave 0. Without this, no
        // movement could be strictly below the slop.
        if (mTouchSlop == 0) {
            mTouchSlop = 10;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 3873, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                log.d("zx", "ACTION_DOWN:mDownX:" + event.getRawX() + "mDownY:" + event.getRawY());
                break;
            case MotionEvent.ACTION_UP:
                // Touch duration in milliseconds. A press longer than 500 ms, such as 600, is only
                // logged and never becomes a click.
                long time = event.getEventTime() - event.getDownTime();
                if (time > 500) {
                    log.d("zx", "event.getEventTime():" + event.getEventTime() + "event.getDownTime():" + event.getDownTime());
                } else {
                    float upX = event.getRawX();
                    float upY = event.getRawY();
                    // Both axes must move strictly less than the slop, in raw screen coordinates.
                    // With a slop of 10, a 9-pixel drift still clicks and a 10-pixel drift does
                    // not.
                    if (Math.abs(upX - mDownX) < mTouchSlop && Math.abs(upY - mDownY) < mTouchSlop) {
                        if (onClickListener != null) {
                            log.d("zx", "ACTION_UP: mTouchSlop:" + mTouchSlop + "upX:" + event.getRawX() + "upY:" + event.getRawY());
                            onClickListener.onClick(this);
                        }
                    }

                }

                break;
        }
        // The event is handed on in every case, so focus, cursor and keyboard behave normally and
        // the click is an extra on top.
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        // The listener is stored only in this field and super is not called. View's own listener
        // stays unset, so clicks come only from the tap check in onTouchEvent.
        onClickListener = l;
    }
}
