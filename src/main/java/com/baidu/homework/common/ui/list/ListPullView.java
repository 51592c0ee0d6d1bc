package com.baidu.homework.common.ui.list;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list that loads page by page. The owner sets an OnUpdateListener and calls prepareLoad; the
 * view asks for the first page again when pulled down at the top (onUpdate(false)) and for the
 * next page when the list is scrolled to its end while refresh said there is more
 * (onUpdate(true)). After each answer the owner calls refresh(isEmpty, hasError, hasMore): an
 * empty list shows the empty view (or a retry text on error), a full one shows a footer that
 * loads more, retries, or says there is no more.
 */
public class ListPullView extends FrameLayout {

    public interface OnUpdateListener {
        /** isLoadMore: true for the next page, false to load from the first page again. */
        void onUpdate(boolean isLoadMore);
    }

    private final PullListView listView;
    private final TextView headerView;
    private final TextView footerView;
    private final TextView stateView;
    private View emptyView;
    private OnUpdateListener onUpdateListener;
    private int pageSize;
    private boolean loading;
    private boolean hasMore;
    private boolean loadMoreFailed;
    private boolean useSkin = true;
    private boolean canContentSwipeHorizontal;
    private String noMoreHint = "没有更多了";
    private final int touchSlop;
    private final int pullDistance;
    private float downX;
    private float downY;
    private boolean pulling;

    public ListPullView(Context context) {
        this(context, null);
    }

    public ListPullView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListPullView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
        listView = new PullListView(context);
        headerView = createText(context);
        headerView.setVisibility(GONE);
        footerView = createText(context);
        footerView.setVisibility(GONE);
        footerView.setOnClickListener(v -> {
            if (hasMore || loadMoreFailed) {
                loadMore();
            }
        });
        listView.addFooterView(footerView, null, false);
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The pull hint lies over the list's top rather than in it, so the list's headers are the owner's.
        addView(headerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        stateView = createText(context);
        stateView.setVisibility(GONE);
        stateView.setOnClickListener(v -> {
            if (!loading) {
                startUpdate(false);
            }
        });
        addView(stateView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static TextView createText(Context context) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.GRAY);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        text.setPadding(padding, padding, padding, padding);
        return text;
    }

    public ListView getListView() {
        return listView;
    }

    public void setOnUpdateListener(OnUpdateListener listener) {
        onUpdateListener = listener;
    }

    /** Readies the view for a first load of pages of pageSize rows: it shows loading until refresh. */
    public void prepareLoad(int pageSize) {
        this.pageSize = pageSize;
        loading = true;
        hasMore = false;
        loadMoreFailed = false;
        footerView.setVisibility(GONE);
        if (listView.getAdapter() == null || isListEmpty()) {
            showState("正在加载...");
        }
    }

    /** Shows the result of the last load. */
    public void refresh(boolean isEmpty, boolean hasError, boolean hasMore) {
        loading = false;
        close();
        this.hasMore = hasMore && !hasError;
        loadMoreFailed = hasError && !isEmpty;
        if (isEmpty) {
            footerView.setVisibility(GONE);
            if (hasError) {
                hideEmptyView();
                showState("加载失败，点击重试");
            } else if (emptyView != null) {
                stateView.setVisibility(GONE);
                listView.setVisibility(INVISIBLE);
                if (emptyView.getParent() == null) {
                    addView(emptyView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                }
                emptyView.setVisibility(VISIBLE);
            } else {
                showState("暂无内容");
            }
            return;
        }
        hideEmptyView();
        stateView.setVisibility(GONE);
        listView.setVisibility(VISIBLE);
        footerView.setVisibility(VISIBLE);
        if (loadMoreFailed) {
            footerView.setText("加载失败，点击重试");
        } else if (this.hasMore) {
            footerView.setText("加载更多");
        } else {
            footerView.setText(noMoreHint);
        }
    }

    /** Ends the pull-down state. */
    public void close() {
        pulling = false;
        headerView.setVisibility(GONE);
    }

    public void setEmptyView(View view) {
        hideEmptyView();
        if (emptyView != null && emptyView.getParent() == this) {
            removeView(emptyView);
        }
        emptyView = view;
    }

    public void setUseSkin(boolean useSkin) {
        this.useSkin = useSkin;
    }

    /** Whether horizontal drags stay with the content; the view then never takes them as a pull. */
    public void setCanContentSwipeHorizontal(boolean canContentSwipeHorizontal) {
        this.canContentSwipeHorizontal = canContentSwipeHorizontal;
    }

    public void setFootViewNoMoreHint(String hint) {
        noMoreHint = hint == null ? "" : hint;
        if (!hasMore && !loadMoreFailed && footerView.getVisibility() == VISIBLE) {
            footerView.setText(noMoreHint);
        }
    }

    /** Colour of the footer's text as "#RRGGBB"; empty keeps the default. */
    public void setFooterMoreViewTextColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            footerView.setTextColor(Color.parseColor(color));
        }
    }

    public void addFooterView(View view) {
        listView.addFooterView(view);
    }

    private boolean isListEmpty() {
        return listView.getAdapter() == null
                || listView.getAdapter().getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount() <= 0;
    }

    private void showState(String text) {
        hideEmptyView();
        stateView.setText(text);
        stateView.setVisibility(VISIBLE);
        listView.setVisibility(INVISIBLE);
    }

    private void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(GONE);
        }
        listView.setVisibility(VISIBLE);
    }

    private void loadMore() {
        if (loading) {
            return;
        }
        loadMoreFailed = false;
        footerView.setText("正在加载...");
        startUpdate(true);
    }

    private void startUpdate(boolean isLoadMore) {
        loading = true;
        if (!isLoadMore && stateView.getVisibility() == VISIBLE) {
            stateView.setText("正在加载...");
        }
        if (onUpdateListener != null) {
            onUpdateListener.onUpdate(isLoadMore);
        }
    }

    private boolean atTop() {
        if (listView.getChildCount() == 0) {
            return true;
        }
        return listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                float dx = Math.abs(ev.getX() - downX);
                if (!loading && dy > touchSlop && dy > dx && atTop()) {
                    pulling = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                headerView.setVisibility(VISIBLE);
                headerView.setText(dy >= pullDistance ? "松开刷新" : "下拉刷新");
                return true;
            case MotionEvent.ACTION_UP:
                if (dy >= pullDistance) {
                    headerView.setText("正在刷新...");
                    startUpdate(false);
                } else {
                    close();
                }
                pulling = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                close();
                return true;
            default:
                return true;
        }
    }

    /** The inner list: asks for the next page when its end shows, and passes scrolls on to the owner's listener. */
    private class PullListView extends ListView {
        private OnScrollListener ownerListener;

        PullListView(Context context) {
            super(context);
            super.setOnScrollListener(new OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (ownerListener != null) {
                        ownerListener.onScrollStateChanged(view, scrollState);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (hasMore && !loading && totalItemCount > 0
                            && firstVisibleItem + visibleItemCount >= totalItemCount) {
                        loadMore();
                    }
                    if (ownerListener != null) {
                        ownerListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                    }
                }
            });
        }

        @Override
        public void setOnScrollListener(OnScrollListener listener) {
            ownerListener = listener;
        }
    }
}
