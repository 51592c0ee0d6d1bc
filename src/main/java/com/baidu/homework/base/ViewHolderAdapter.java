package com.baidu.homework.base;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter whose rows come in several view types, each with its own layout: the pairs
 * {viewType, layoutId} are given at construction. A new row gets its holder from
 * onCreateViewHolder (with the row's view type), kept as the row's tag; every row, new or reused,
 * is then filled by bindView with its position, holder and item.
 */
public abstract class ViewHolderAdapter extends BaseAdapter {

    /** What a subclass keeps of a row's views. */
    public interface ViewHolder {
    }

    protected final Context context;
    private final SparseIntArray layouts = new SparseIntArray();

    public ViewHolderAdapter(Context context, int[]... typeLayouts) {
        this.context = context;
        if (typeLayouts != null) {
            for (int[] pair : typeLayouts) {
                if (pair != null && pair.length >= 2) {
                    layouts.put(pair[0], pair[1]);
                }
            }
        }
    }

    public abstract void bindView(int position, ViewHolder holder, Object item);

    public abstract ViewHolder onCreateViewHolder(View itemView, int viewType);

    @Override
    public int getViewTypeCount() {
        return Math.max(1, layouts.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        View view = convertView;
        ViewHolder holder;
        if (view == null || !(view.getTag() instanceof ViewHolder)) {
            view = LayoutInflater.from(context).inflate(layouts.get(viewType), parent, false);
            holder = onCreateViewHolder(view, viewType);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        bindView(position, holder, getItem(position));
        return view;
    }
}
