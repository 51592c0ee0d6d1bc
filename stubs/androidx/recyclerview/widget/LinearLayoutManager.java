// Stand-in for androidx.recyclerview.widget.LinearLayoutManager (recyclerview, an AAR): lays out
// every item of a RecyclerView in one column (VERTICAL) or one row (HORIZONTAL), in adapter order
// or reversed; the list scrolls along that axis.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;
    public static final int INVALID_OFFSET = Integer.MIN_VALUE;

    int mOrientation;
    boolean mReverseLayout;
    boolean mStackFromEnd;
    boolean mSmoothScrollbarEnabled = true;
    private int mPendingScrollPosition = RecyclerView.NO_POSITION;
    private int mPendingScrollOffset = INVALID_OFFSET;
    private boolean mLaidOut;
    /** Per child (adapter order): main-axis start and size, cross-axis start and size, with margins and insets. */
    private int[] mMainStart = new int[0];
    private int[] mMainSize = new int[0];
    private int[] mCrossStart = new int[0];

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        setOrientation(orientation);
        mReverseLayout = reverseLayout;
    }

    public LinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, VERTICAL, false);
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation:" + orientation);
        }
        mOrientation = orientation;
        requestLayout();
    }

    public void setSmoothScrollbarEnabled(boolean enabled) {
        mSmoothScrollbarEnabled = enabled;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    /** Items that share a line: 1 here, the span count in a grid. */
    int getSpanCountInternal() {
        return 1;
    }

    int getSpanSizeInternal(int position) {
        return 1;
    }

    private boolean vertical() {
        return mOrientation == VERTICAL;
    }

    @Override
    void measureItems(int widthSpec, int heightSpec, int[] out) {
        RecyclerView rv = mRecyclerView;
        int count = rv.getChildCount();
        mMainStart = new int[count];
        mMainSize = new int[count];
        mCrossStart = new int[count];
        int mainSpec = vertical() ? heightSpec : widthSpec;
        int crossSpec = vertical() ? widthSpec : heightSpec;
        int mainPadStart = vertical() ? rv.getPaddingTop() : rv.getPaddingLeft();
        int mainPadEnd = vertical() ? rv.getPaddingBottom() : rv.getPaddingRight();
        int crossPadStart = vertical() ? rv.getPaddingLeft() : rv.getPaddingTop();
        int crossPadEnd = vertical() ? rv.getPaddingRight() : rv.getPaddingBottom();
        int spanCount = Math.max(1, getSpanCountInternal());
        int crossMode = View.MeasureSpec.getMode(crossSpec);
        int crossAvail = Math.max(0, View.MeasureSpec.getSize(crossSpec) - crossPadStart - crossPadEnd);
        int cell = crossMode == View.MeasureSpec.UNSPECIFIED ? 0 : crossAvail / spanCount;

        int lineStart = mainPadStart;
        int lineSize = 0;
        int span = 0;
        int maxCross = 0;
        int lineCross = 0;
        for (int i = 0; i < count; i++) {
            View child = rv.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            Rect insets = rv.getItemDecorInsetsForChild(child);
            int spanSize = Math.max(1, Math.min(spanCount, getSpanSizeInternal(lp.getViewLayoutPosition())));
            if (span + spanSize > spanCount) {
                lineStart += lineSize;
                lineSize = 0;
                span = 0;
                lineCross = 0;
            }
            int mainMargins = vertical() ? lp.topMargin + lp.bottomMargin + insets.top + insets.bottom
                    : lp.leftMargin + lp.rightMargin + insets.left + insets.right;
            int crossMargins = vertical() ? lp.leftMargin + lp.rightMargin + insets.left + insets.right
                    : lp.topMargin + lp.bottomMargin + insets.top + insets.bottom;
            int lpMain = vertical() ? lp.height : lp.width;
            int lpCross = vertical() ? lp.width : lp.height;
            int childCrossSpec;
            if (spanCount == 1) {
                childCrossSpec = ViewGroup.getChildMeasureSpec(crossSpec, crossPadStart + crossPadEnd + crossMargins, lpCross);
            } else if (crossMode == View.MeasureSpec.UNSPECIFIED) {
                childCrossSpec = ViewGroup.getChildMeasureSpec(crossSpec, crossMargins, lpCross);
            } else {
                childCrossSpec = ViewGroup.getChildMeasureSpec(
                        View.MeasureSpec.makeMeasureSpec(cell * spanSize, View.MeasureSpec.EXACTLY), crossMargins, lpCross);
            }
            int childMainSpec;
            if (lpMain >= 0) {
                childMainSpec = View.MeasureSpec.makeMeasureSpec(lpMain, View.MeasureSpec.EXACTLY);
            } else if (lpMain == ViewGroup.LayoutParams.MATCH_PARENT
                    && View.MeasureSpec.getMode(mainSpec) == View.MeasureSpec.EXACTLY) {
                childMainSpec = View.MeasureSpec.makeMeasureSpec(Math.max(0,
                        View.MeasureSpec.getSize(mainSpec) - mainPadStart - mainPadEnd - mainMargins), View.MeasureSpec.EXACTLY);
            } else {
                childMainSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            }
            if (vertical()) {
                child.measure(childCrossSpec, childMainSpec);
            } else {
                child.measure(childMainSpec, childCrossSpec);
            }
            int childMain = (vertical() ? child.getMeasuredHeight() : child.getMeasuredWidth()) + mainMargins;
            int childCross = (vertical() ? child.getMeasuredWidth() : child.getMeasuredHeight()) + crossMargins;
            mMainStart[i] = lineStart;
            mMainSize[i] = childMain;
            mCrossStart[i] = crossPadStart + (cell > 0 ? span * cell : lineCross);
            lineSize = Math.max(lineSize, childMain);
            lineCross += childCross;
            maxCross = Math.max(maxCross, spanCount == 1 ? childCross : (cell > 0 ? crossAvail : lineCross));
            span += spanSize;
        }
        int contentMain = lineStart + lineSize + mainPadEnd;
        int contentCross = maxCross + crossPadStart + crossPadEnd;
        mContentWidth = vertical() ? contentCross : contentMain;
        mContentHeight = vertical() ? contentMain : contentCross;
        out[0] = mContentWidth;
        out[1] = mContentHeight;
    }

    @Override
    void layoutItems(int width, int height) {
        RecyclerView rv = mRecyclerView;
        int count = Math.min(rv.getChildCount(), mMainStart.length);
        int viewMain = vertical() ? height : width;
        int contentMain = vertical() ? mContentHeight : mContentWidth;
        int extent = Math.max(viewMain, contentMain);
        for (int i = 0; i < count; i++) {
            View child = rv.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            Rect insets = lp.mDecorInsets;
            int mainStart = mMainStart[i];
            if (mReverseLayout) {
                mainStart = extent - mainStart - mMainSize[i];
            } else if (mStackFromEnd && contentMain < viewMain) {
                mainStart += viewMain - contentMain;
            }
            int left;
            int top;
            if (vertical()) {
                left = mCrossStart[i] + lp.leftMargin + insets.left;
                top = mainStart + lp.topMargin + insets.top;
            } else {
                left = mainStart + lp.leftMargin + insets.left;
                top = mCrossStart[i] + lp.topMargin + insets.top;
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        int max = Math.max(0, contentMain - viewMain);
        if (mPendingScrollPosition != RecyclerView.NO_POSITION && mPendingScrollPosition < count) {
            View target = rv.getChildAt(mPendingScrollPosition);
            int start = vertical() ? target.getTop() - ((RecyclerView.LayoutParams) target.getLayoutParams()).topMargin
                    : target.getLeft() - ((RecyclerView.LayoutParams) target.getLayoutParams()).leftMargin;
            int padStart = vertical() ? rv.getPaddingTop() : rv.getPaddingLeft();
            int offset = mPendingScrollOffset == INVALID_OFFSET ? 0 : mPendingScrollOffset;
            scrollMainTo(start - padStart - offset);
            mPendingScrollPosition = RecyclerView.NO_POSITION;
            mPendingScrollOffset = INVALID_OFFSET;
        } else if (!mLaidOut && count > 0 && (mReverseLayout || mStackFromEnd)) {
            scrollMainTo(max);
        } else {
            int current = vertical() ? rv.getScrollY() : rv.getScrollX();
            if (current > max) {
                scrollMainTo(max);
            }
        }
        mLaidOut = count > 0 || mLaidOut;
    }

    private void scrollMainTo(int offset) {
        RecyclerView rv = mRecyclerView;
        if (vertical()) {
            rv.scrollToOffset(rv.getScrollX(), offset);
        } else {
            rv.scrollToOffset(offset, rv.getScrollY());
        }
    }

    @Override
    public void scrollToPosition(int position) {
        mPendingScrollPosition = position;
        mPendingScrollOffset = INVALID_OFFSET;
        requestLayout();
        applyPendingScrollIfLaidOut();
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        mPendingScrollPosition = position;
        mPendingScrollOffset = offset;
        requestLayout();
        applyPendingScrollIfLaidOut();
    }

    private void applyPendingScrollIfLaidOut() {
        RecyclerView rv = mRecyclerView;
        if (rv != null && rv.getLayoutManager() == this && !rv.isLayoutRequestedForItems()
                && mPendingScrollPosition < rv.getChildCount()) {
            layoutItems(rv.getWidth(), rv.getHeight());
        }
    }

    // ---- visible items ----

    public int findFirstVisibleItemPosition() {
        return findVisible(true, false);
    }

    public int findFirstCompletelyVisibleItemPosition() {
        return findVisible(true, true);
    }

    public int findLastVisibleItemPosition() {
        return findVisible(false, false);
    }

    public int findLastCompletelyVisibleItemPosition() {
        return findVisible(false, true);
    }

    private int findVisible(boolean first, boolean completely) {
        RecyclerView rv = mRecyclerView;
        if (rv == null) {
            return RecyclerView.NO_POSITION;
        }
        int count = rv.getChildCount();
        int viewStart = (vertical() ? rv.getScrollY() + rv.getPaddingTop() : rv.getScrollX() + rv.getPaddingLeft());
        int viewEnd = (vertical() ? rv.getScrollY() + rv.getHeight() - rv.getPaddingBottom()
                : rv.getScrollX() + rv.getWidth() - rv.getPaddingRight());
        int found = RecyclerView.NO_POSITION;
        for (int i = 0; i < count; i++) {
            View child = rv.getChildAt(i);
            int start = vertical() ? child.getTop() : child.getLeft();
            int end = vertical() ? child.getBottom() : child.getRight();
            boolean visible = completely ? start >= viewStart && end <= viewEnd : start < viewEnd && end > viewStart;
            if (!visible) {
                continue;
            }
            int position = getPosition(child);
            if (found == RecyclerView.NO_POSITION || (first ? position < found : position > found)) {
                found = position;
            }
        }
        return found;
    }
}
