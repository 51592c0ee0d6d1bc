// Stand-in for androidx.recyclerview.widget.LinearSnapHelper (recyclerview, an AAR): when a
// scroll of the list it is attached to comes to rest, it brings the item nearest the list's center
// to the center.
package androidx.recyclerview.widget;

import android.view.View;

public class LinearSnapHelper {

    private RecyclerView mRecyclerView;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        private boolean scrolled;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE && scrolled) {
                scrolled = false;
                snapToTargetExistingView();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dx != 0 || dy != 0) {
                scrolled = true;
            }
        }
    };

    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (mRecyclerView == recyclerView) {
            return;
        }
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener);
        }
        mRecyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(mScrollListener);
        }
    }

    void snapToTargetExistingView() {
        RecyclerView.LayoutManager layout = mRecyclerView == null ? null : mRecyclerView.getLayoutManager();
        if (layout == null) {
            return;
        }
        boolean horizontal = layout.canScrollHorizontally();
        int center = horizontal ? mRecyclerView.getScrollX() + mRecyclerView.getWidth() / 2
                : mRecyclerView.getScrollY() + mRecyclerView.getHeight() / 2;
        View closest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            int childCenter = horizontal ? (child.getLeft() + child.getRight()) / 2 : (child.getTop() + child.getBottom()) / 2;
            int distance = Math.abs(childCenter - center);
            if (distance < best) {
                best = distance;
                closest = child;
            }
        }
        if (closest == null) {
            return;
        }
        int delta = (horizontal ? (closest.getLeft() + closest.getRight()) / 2 : (closest.getTop() + closest.getBottom()) / 2) - center;
        if (delta != 0) {
            mRecyclerView.smoothScrollBy(horizontal ? delta : 0, horizontal ? 0 : delta);
        }
    }
}
