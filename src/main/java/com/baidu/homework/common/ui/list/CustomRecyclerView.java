package com.baidu.homework.common.ui.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that takes footer views (shown after the adapter's rows) and reports taps and
 * long presses on rows to an OnItemClickListener with the row's adapter position.
 */
public class CustomRecyclerView extends RecyclerView {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE / 2;

    private final List<View> footerViews = new ArrayList<>();
    private Adapter innerAdapter;
    private FooterAdapter footerAdapter;
    private OnItemClickListener onItemClickListener;
    private final GestureDetector gestureDetector;

    public CustomRecyclerView(Context context) {
        this(context, null);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = findChildViewUnder(e.getX(), e.getY());
                int position = itemPosition(child);
                if (position != NO_POSITION && onItemClickListener != null) {
                    onItemClickListener.onItemClick(child, position);
                    return true;
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = findChildViewUnder(e.getX(), e.getY());
                int position = itemPosition(child);
                if (position != NO_POSITION && onItemClickListener != null) {
                    onItemClickListener.onItemLongClick(child, position);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Adds view after the rows; it stays through later setAdapter calls. */
    public void addFooterView(View view) {
        if (view == null || footerViews.contains(view)) {
            return;
        }
        footerViews.add(view);
        if (footerAdapter != null) {
            footerAdapter.notifyDataSetChanged();
        } else if (innerAdapter != null) {
            setAdapter(innerAdapter);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (footerAdapter != null) {
            footerAdapter.inner.unregisterAdapterDataObserver(footerAdapter.observer);
        }
        innerAdapter = adapter;
        if (adapter == null) {
            footerAdapter = null;
            super.setAdapter(null);
        } else if (footerViews.isEmpty()) {
            footerAdapter = null;
            super.setAdapter(adapter);
        } else {
            footerAdapter = new FooterAdapter(adapter);
            super.setAdapter(footerAdapter);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() != MotionEvent.ACTION_DOWN) {
            gestureDetector.onTouchEvent(e);
        }
        return super.onTouchEvent(e);
    }

    private int itemPosition(View child) {
        if (child == null || innerAdapter == null) {
            return NO_POSITION;
        }
        int position = getChildAdapterPosition(child);
        return position >= 0 && position < innerAdapter.getItemCount() ? position : NO_POSITION;
    }

    private static class FooterHolder extends ViewHolder {
        FooterHolder(View itemView) {
            super(itemView);
        }
    }

    /** The caller's adapter followed by one row a footer view. */
    private class FooterAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;
        private final AdapterDataObserver observer;

        FooterAdapter(Adapter inner) {
            this.inner = inner;
            observer = new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            };
            inner.registerAdapterDataObserver(observer);
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + footerViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            int count = inner.getItemCount();
            return position < count ? inner.getItemViewType(position) : TYPE_FOOTER_BASE + position - count;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int footer = viewType - TYPE_FOOTER_BASE;
            if (footer >= 0 && footer < footerViews.size()) {
                View view = footerViews.get(footer);
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                return new FooterHolder(view);
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!(holder instanceof FooterHolder)) {
                inner.onBindViewHolder(holder, position);
            }
        }
    }
}
