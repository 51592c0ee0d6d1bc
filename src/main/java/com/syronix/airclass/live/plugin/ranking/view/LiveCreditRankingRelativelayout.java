/*
 * A layout that slides its content sideways with a Scroller to open or close a ranking panel, and
 * remembers the state it was last asked for. closeOrOpenRankingView only starts the scroll;
 * computeScroll moves the content one step per draw. Touch events go to the default dispatch, and
 * the direction and listener setters store nothing.
 */
package com.syronix.airclass.live.plugin.ranking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class LiveCreditRankingRelativelayout extends RelativeLayout {

    private Scroller mScroller;

    private OnActionUpListener actionupListener;

    /**
     * Starts open and changes only through closeOrOpenRankingView.
     */
    private boolean isOpen = true;

    public LiveCreditRankingRelativelayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public LiveCreditRankingRelativelayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    public LiveCreditRankingRelativelayout(Context context) {
        super(context);

        init();
    }

    private void init() {
        mScroller = new Scroller(getContext());
    }

    /**
     * With directionRight 300, closing scrolls x from 0 to 300, which shifts the content 300 px
     * left. Opening scrolls from 300 back to 0, so the panel is assumed to be fully closed first.
     */
    public void closeOrOpenRankingView(boolean open, int directionRight) {
        isOpen = open;
        if (isOpen) {
            this.mScroller.startScroll(directionRight, 0, -directionRight, 0);
        } else {
            this.mScroller.startScroll(0, 0, directionRight, 0);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (this.mScroller.computeScrollOffset()) {
            scrollTo(this.mScroller.getCurrX(), this.mScroller.getCurrY());
        }
        // invalidate runs whether or not the scroll has finished, so the next draw calls
        // computeScroll again and a newly started scroll takes effect.
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // None of the cases does anything; every event reaches the default dispatch unchanged.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:

            break;
        case MotionEvent.ACTION_MOVE:

            break;
        case MotionEvent.ACTION_UP:

            break;
        case MotionEvent.ACTION_CANCEL:

            break;
        }

        return super.dispatchTouchEvent(event);
    }

    public boolean isStateOpen() {
        return isOpen;
    }

    public void setDirection(int direction) {
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setEventActionupListener(OnActionUpListener actionUpListener) {
    }

    public interface OnActionUpListener {
    }

}
