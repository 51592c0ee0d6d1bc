// Stand-in for androidx.recyclerview.widget.RecyclerView (recyclerview, served only as an AAR): a
// list view whose adapter makes and binds one view holder per item; its layout manager measures
// and places every item (no recycling while scrolling: all items are laid out, the view scrolls
// over them). Any change the adapter reports rebinds the items at the next layout pass.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecyclerView extends ViewGroup {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;
    public static final long NO_ID = -1;
    public static final int INVALID_TYPE = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private Adapter mAdapter;
    private LayoutManager mLayout;
    private final ArrayList<ViewHolder> mHolders = new ArrayList<>();
    private final SparseArray<ArrayList<ViewHolder>> mPool = new SparseArray<>();
    private final ArrayList<ItemDecoration> mItemDecorations = new ArrayList<>();
    private final ArrayList<OnScrollListener> mScrollListeners = new ArrayList<>();
    private final RecyclerViewDataObserver mObserver = new RecyclerViewDataObserver();
    private final State mState = new State();
    private ItemAnimator mItemAnimator = new DefaultItemAnimator();
    private boolean mFullRebind;
    private final Map<Integer, List<Object>> mPartialRebind = new HashMap<>();
    private int mScrollState = SCROLL_STATE_IDLE;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private float mLastY;
    private boolean mDragging;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    // ---- adapter and layout manager ----

    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
            mAdapter.onDetachedFromRecyclerView(this);
        }
        recycleAll();
        mPool.clear();
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
            adapter.onAttachedToRecyclerView(this);
        }
        mFullRebind = true;
        requestLayout();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (layout == mLayout) {
            return;
        }
        if (mLayout != null) {
            mLayout.mRecyclerView = null;
        }
        mLayout = layout;
        if (layout != null) {
            if (layout.mRecyclerView != null) {
                throw new IllegalArgumentException("LayoutManager " + layout + " is already attached to a RecyclerView");
            }
            layout.mRecyclerView = this;
        }
        mFullRebind = true;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public void setItemAnimator(ItemAnimator animator) {
        mItemAnimator = animator;
    }

    // ---- decorations and listeners ----

    public void addItemDecoration(ItemDecoration decor) {
        addItemDecoration(decor, -1);
    }

    public void addItemDecoration(ItemDecoration decor, int index) {
        if (index < 0) {
            mItemDecorations.add(decor);
        } else {
            mItemDecorations.add(index, decor);
        }
        requestLayout();
        invalidate();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        mScrollListeners.remove(listener);
    }

    // ---- holders ----

    static ViewHolder getChildViewHolderInt(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        return lp instanceof LayoutParams ? ((LayoutParams) lp).mViewHolder : null;
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder holder = getChildViewHolderInt(child);
        return holder != null ? holder.getAdapterPosition() : NO_POSITION;
    }

    public int getChildLayoutPosition(View child) {
        ViewHolder holder = getChildViewHolderInt(child);
        return holder != null ? holder.getLayoutPosition() : NO_POSITION;
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        if (mFullRebind || position < 0 || position >= mHolders.size()) {
            return null;
        }
        return mHolders.get(position);
    }

    public View findChildViewUnder(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            float left = child.getLeft() - getScrollX() + child.getTranslationX();
            float top = child.getTop() - getScrollY() + child.getTranslationY();
            if (x >= left && x <= left + child.getWidth() && y >= top && y <= top + child.getHeight()) {
                return child;
            }
        }
        return null;
    }

    int holderCount() {
        return mHolders.size();
    }

    ViewHolder holderAt(int position) {
        return mHolders.get(position);
    }

    /** True while the items wait for the next layout pass (adapter changes, or never laid out). */
    boolean isLayoutRequestedForItems() {
        return mFullRebind || !mPartialRebind.isEmpty() || getWidth() == 0;
    }

    private void recycleAll() {
        for (ViewHolder holder : mHolders) {
            recycle(holder);
        }
        mHolders.clear();
        removeAllViewsInLayout();
    }

    @SuppressWarnings("unchecked")
    private void recycle(ViewHolder holder) {
        if (mAdapter != null) {
            mAdapter.onViewRecycled(holder);
        }
        holder.mPosition = NO_POSITION;
        holder.mOwnerRecyclerView = null;
        if (!holder.isRecyclable()) {
            return;
        }
        ArrayList<ViewHolder> scrap = mPool.get(holder.mItemViewType);
        if (scrap == null) {
            scrap = new ArrayList<>();
            mPool.put(holder.mItemViewType, scrap);
        }
        scrap.add(holder);
    }

    /** Brings the holders in line with the adapter: one bound holder per item, in order. */
    @SuppressWarnings("unchecked")
    void processAdapterUpdates() {
        if (mAdapter == null || mLayout == null) {
            if (!mHolders.isEmpty()) {
                recycleAll();
            }
            mFullRebind = false;
            mPartialRebind.clear();
            mState.mItemCount = mAdapter == null ? 0 : mAdapter.getItemCount();
            return;
        }
        if (!mFullRebind) {
            for (Map.Entry<Integer, List<Object>> entry : mPartialRebind.entrySet()) {
                int position = entry.getKey();
                if (position >= 0 && position < mHolders.size()) {
                    bindHolder(mHolders.get(position), position, entry.getValue());
                }
            }
            mPartialRebind.clear();
            return;
        }
        mFullRebind = false;
        mPartialRebind.clear();
        int count = mAdapter.getItemCount();
        mState.mItemCount = count;
        ArrayList<ViewHolder> old = new ArrayList<>(mHolders);
        ArrayList<ViewHolder> fresh = new ArrayList<>(count);
        for (int pos = 0; pos < count; pos++) {
            int type = mAdapter.getItemViewType(pos);
            ViewHolder holder = null;
            if (pos < old.size() && old.get(pos) != null && old.get(pos).mItemViewType == type) {
                holder = old.get(pos);
                old.set(pos, null);
            }
            if (holder == null) {
                ArrayList<ViewHolder> scrap = mPool.get(type);
                if (scrap != null && !scrap.isEmpty()) {
                    holder = scrap.remove(scrap.size() - 1);
                }
            }
            if (holder == null) {
                holder = mAdapter.createViewHolder(this, type);
            }
            fresh.add(holder);
        }
        for (ViewHolder holder : old) {
            if (holder != null) {
                recycle(holder);
            }
        }
        mHolders.clear();
        mHolders.addAll(fresh);
        removeAllViewsInLayout();
        for (int pos = 0; pos < count; pos++) {
            ViewHolder holder = mHolders.get(pos);
            holder.mOwnerRecyclerView = this;
            View itemView = holder.itemView;
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            LayoutParams rvLp;
            if (lp == null) {
                rvLp = (LayoutParams) generateDefaultLayoutParams();
            } else if (!checkLayoutParams(lp)) {
                rvLp = (LayoutParams) generateLayoutParams(lp);
            } else {
                rvLp = (LayoutParams) lp;
            }
            rvLp.mViewHolder = holder;
            if (itemView.getParent() instanceof ViewGroup) {
                ((ViewGroup) itemView.getParent()).removeView(itemView);
            }
            addViewInLayout(itemView, -1, rvLp, true);
            bindHolder(holder, pos, Collections.emptyList());
        }
    }

    @SuppressWarnings("unchecked")
    private void bindHolder(ViewHolder holder, int position, List<Object> payloads) {
        holder.mPosition = position;
        if (mAdapter.hasStableIds()) {
            holder.mItemId = mAdapter.getItemId(position);
        }
        mAdapter.onBindViewHolder(holder, position, payloads);
        // As in the library, params that the adapter sets on the item in its bind become the list's own.
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null && !checkLayoutParams(lp)) {
            LayoutParams rvLp = (LayoutParams) generateLayoutParams(lp);
            rvLp.mViewHolder = holder;
            holder.itemView.setLayoutParams(rvLp);
        }
    }

    Rect getItemDecorInsetsForChild(View child) {
        Rect insets = new Rect();
        Rect tmp = new Rect();
        for (ItemDecoration decor : mItemDecorations) {
            tmp.set(0, 0, 0, 0);
            decor.getItemOffsets(tmp, child, this, mState);
            insets.left += tmp.left;
            insets.top += tmp.top;
            insets.right += tmp.right;
            insets.bottom += tmp.bottom;
        }
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp instanceof LayoutParams) {
            ((LayoutParams) lp).mDecorInsets.set(insets);
        }
        return insets;
    }

    // ---- measuring, laying out, drawing ----

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        processAdapterUpdates();
        if (mLayout == null) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
            return;
        }
        int[] content = new int[2];
        mLayout.measureItems(widthSpec, heightSpec, content);
        setMeasuredDimension(resolve(content[0], widthSpec), resolve(content[1], heightSpec));
    }

    private static int resolve(int content, int spec) {
        int size = MeasureSpec.getSize(spec);
        switch (MeasureSpec.getMode(spec)) {
            case MeasureSpec.EXACTLY:
                return size;
            case MeasureSpec.AT_MOST:
                return Math.min(content, size);
            default:
                return content;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mFullRebind || !mPartialRebind.isEmpty()) {
            processAdapterUpdates();
            if (mLayout != null) {
                mLayout.measureItems(MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY), new int[2]);
            }
        }
        if (mLayout != null) {
            mLayout.layoutItems(r - l, b - t);
        }
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration decor : mItemDecorations) {
            decor.onDraw(c, this, mState);
        }
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        for (ItemDecoration decor : mItemDecorations) {
            decor.onDrawOver(c, this, mState);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        if (mLayout == null) {
            throw new IllegalStateException("RecyclerView has no LayoutManager");
        }
        return mLayout.generateDefaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    // ---- scrolling ----

    void setScrollState(int state) {
        if (state == mScrollState) {
            return;
        }
        mScrollState = state;
        onScrollStateChanged(state);
        for (OnScrollListener listener : new ArrayList<>(mScrollListeners)) {
            listener.onScrollStateChanged(this, state);
        }
    }

    public void onScrollStateChanged(int state) {
    }

    public void onScrolled(int dx, int dy) {
    }

    void dispatchOnScrolled(int dx, int dy) {
        onScrolled(dx, dy);
        for (OnScrollListener listener : new ArrayList<>(mScrollListeners)) {
            listener.onScrolled(this, dx, dy);
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        if (mLayout == null) {
            return;
        }
        int dx = mLayout.canScrollHorizontally() ? clamp(getScrollX() + x, maxScrollX()) - getScrollX() : 0;
        int dy = mLayout.canScrollVertically() ? clamp(getScrollY() + y, maxScrollY()) - getScrollY() : 0;
        if (dx == 0 && dy == 0) {
            return;
        }
        super.scrollTo(getScrollX() + dx, getScrollY() + dy);
        dispatchOnScrolled(dx, dy);
    }

    /** Scrolls so that the layout's content offset is (x, y), within the content. */
    void scrollToOffset(int x, int y) {
        scrollBy(x - getScrollX(), y - getScrollY());
    }

    public void smoothScrollBy(int dx, int dy) {
        setScrollState(SCROLL_STATE_SETTLING);
        scrollBy(dx, dy);
        setScrollState(SCROLL_STATE_IDLE);
    }

    public void scrollToPosition(int position) {
        if (mLayout != null) {
            mLayout.scrollToPosition(position);
        }
    }

    public void smoothScrollToPosition(int position) {
        if (mLayout != null) {
            mLayout.smoothScrollToPosition(this, mState, position);
        }
    }

    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, max));
    }

    int maxScrollX() {
        return mLayout == null ? 0 : Math.max(0, mLayout.mContentWidth - getWidth());
    }

    int maxScrollY() {
        return mLayout == null ? 0 : Math.max(0, mLayout.mContentHeight - getHeight());
    }

    @Override
    public int computeHorizontalScrollOffset() {
        return getScrollX();
    }

    @Override
    public int computeHorizontalScrollExtent() {
        return getWidth();
    }

    @Override
    public int computeHorizontalScrollRange() {
        return mLayout == null || !mLayout.canScrollHorizontally() ? getWidth() : Math.max(getWidth(), mLayout.mContentWidth);
    }

    @Override
    public int computeVerticalScrollOffset() {
        return getScrollY();
    }

    @Override
    public int computeVerticalScrollExtent() {
        return getHeight();
    }

    @Override
    public int computeVerticalScrollRange() {
        return mLayout == null || !mLayout.canScrollVertically() ? getHeight() : Math.max(getHeight(), mLayout.mContentHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (mLayout == null) {
            return false;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = e.getX();
                mDownY = mLastY = e.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pastSlop(e)) {
                    startDrag(e);
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mLayout == null) {
            return false;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = e.getX();
                mDownY = mLastY = e.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && pastSlop(e)) {
                    startDrag(e);
                }
                if (mDragging) {
                    scrollBy((int) (mLastX - e.getX()), (int) (mLastY - e.getY()));
                    mLastX = e.getX();
                    mLastY = e.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                setScrollState(SCROLL_STATE_IDLE);
                return true;
            default:
                return true;
        }
    }

    private boolean pastSlop(MotionEvent e) {
        float dx = Math.abs(e.getX() - mDownX);
        float dy = Math.abs(e.getY() - mDownY);
        return (mLayout.canScrollHorizontally() && dx > mTouchSlop && dx > dy)
                || (mLayout.canScrollVertically() && dy > mTouchSlop && dy > dx);
    }

    private void startDrag(MotionEvent e) {
        mDragging = true;
        mLastX = e.getX();
        mLastY = e.getY();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        setScrollState(SCROLL_STATE_DRAGGING);
    }

    // ---- nested types ----

    public abstract static class Adapter<VH extends ViewHolder> {
        private final ArrayList<AdapterDataObserver> mObservers = new ArrayList<>();
        private boolean mHasStableIds;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
            onBindViewHolder(holder, position);
        }

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return NO_ID;
        }

        public final boolean hasStableIds() {
            return mHasStableIds;
        }

        public final VH createViewHolder(ViewGroup parent, int viewType) {
            VH holder = onCreateViewHolder(parent, viewType);
            if (holder.itemView.getParent() != null) {
                throw new IllegalStateException("ViewHolder views must not be attached when created.");
            }
            holder.mItemViewType = viewType;
            return holder;
        }

        public void onViewRecycled(VH holder) {
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            if (mObservers.contains(observer)) {
                throw new IllegalStateException("Observer " + observer + " is already registered.");
            }
            mObservers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            mObservers.remove(observer);
        }

        public final void notifyDataSetChanged() {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            notifyItemRangeChanged(position, 1, null);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart, itemCount, null);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount, Object payload) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onItemRangeChanged(positionStart, itemCount, payload);
            }
        }

        public final void notifyItemInserted(int position) {
            notifyItemRangeInserted(position, 1);
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onItemRangeInserted(positionStart, itemCount);
            }
        }

        public final void notifyItemRemoved(int position) {
            notifyItemRangeRemoved(position, 1);
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onItemRangeRemoved(positionStart, itemCount);
            }
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
        }

        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            onItemRangeChanged(positionStart, itemCount);
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
        }

        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        }
    }

    private class RecyclerViewDataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            markFullRebind();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            for (int pos = positionStart; pos < positionStart + itemCount; pos++) {
                List<Object> payloads = mPartialRebind.get(pos);
                if (payloads == null) {
                    payloads = new ArrayList<>();
                    mPartialRebind.put(pos, payloads);
                }
                if (payload != null) {
                    payloads.add(payload);
                }
            }
            requestLayout();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            markFullRebind();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            markFullRebind();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            markFullRebind();
        }

        private void markFullRebind() {
            mFullRebind = true;
            requestLayout();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = NO_POSITION;
        int mItemViewType = INVALID_TYPE;
        long mItemId = NO_ID;
        RecyclerView mOwnerRecyclerView;
        private int mIsRecyclableCount;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        @Deprecated
        public final int getPosition() {
            return mPosition;
        }

        public final int getLayoutPosition() {
            return mPosition;
        }

        @Deprecated
        public final int getAdapterPosition() {
            return getBindingAdapterPosition();
        }

        public final int getBindingAdapterPosition() {
            if (mOwnerRecyclerView == null || mOwnerRecyclerView.mFullRebind) {
                return NO_POSITION;
            }
            return mPosition;
        }

        public final int getItemViewType() {
            return mItemViewType;
        }

        public final boolean isRecyclable() {
            return mIsRecyclableCount == 0;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "{" + Integer.toHexString(hashCode()) + " position=" + mPosition + "}";
        }
    }

    public static class LayoutParams extends MarginLayoutParams {
        ViewHolder mViewHolder;
        final Rect mDecorInsets = new Rect();

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(LayoutParams source) {
            super((ViewGroup.LayoutParams) source);
        }

        public int getViewLayoutPosition() {
            return mViewHolder == null ? NO_POSITION : mViewHolder.getLayoutPosition();
        }
    }

    /** What a layout pass knows: here only the item count. */
    public static class State {
        int mItemCount;
    }

    /**
     * Measures and places the items. The stand-in's managers lay out every item; subclasses here
     * are LinearLayoutManager and GridLayoutManager.
     */
    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;
        int mContentWidth;
        int mContentHeight;

        public abstract LayoutParams generateDefaultLayoutParams();

        public boolean canScrollHorizontally() {
            return false;
        }

        public boolean canScrollVertically() {
            return false;
        }

        /** Measures every child; puts the content's width and height (with padding) in out. */
        abstract void measureItems(int widthSpec, int heightSpec, int[] out);

        /** Places every child measured by measureItems in a view of the given size. */
        abstract void layoutItems(int width, int height);

        public void scrollToPosition(int position) {
        }

        public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
            scrollToPosition(position);
        }

        public int getChildCount() {
            return mRecyclerView == null ? 0 : mRecyclerView.getChildCount();
        }

        public View getChildAt(int index) {
            return mRecyclerView == null ? null : mRecyclerView.getChildAt(index);
        }

        public int getPosition(View view) {
            return ((LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        }

        public View findViewByPosition(int position) {
            if (mRecyclerView == null || position < 0 || position >= mRecyclerView.holderCount()) {
                return null;
            }
            return mRecyclerView.holderAt(position).itemView;
        }

        public void requestLayout() {
            if (mRecyclerView != null) {
                mRecyclerView.requestLayout();
            }
        }
    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
            onDraw(c, parent);
        }

        @Deprecated
        public void onDraw(Canvas c, RecyclerView parent) {
        }

        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
            onDrawOver(c, parent);
        }

        @Deprecated
        public void onDrawOver(Canvas c, RecyclerView parent) {
        }

        @Deprecated
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            outRect.set(0, 0, 0, 0);
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            getItemOffsets(outRect, ((LayoutParams) view.getLayoutParams()).getViewLayoutPosition(), parent);
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    /** Item animations are not run on the JVM: items change at once; durations are kept. */
    public abstract static class ItemAnimator {
        private long mAddDuration = 120;
        private long mRemoveDuration = 120;

        public void setAddDuration(long addDuration) {
            mAddDuration = addDuration;
        }

        public void setRemoveDuration(long removeDuration) {
            mRemoveDuration = removeDuration;
        }
    }
}
