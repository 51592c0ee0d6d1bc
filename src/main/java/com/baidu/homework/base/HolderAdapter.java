package com.baidu.homework.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter whose rows all inflate one layout. A new row gets its holder from
 * onCreateViewHolder, kept as the row's tag; every row, new or reused, is then filled by bindView
 * with its position, holder and item.
 */
public abstract class HolderAdapter extends BaseAdapter {

    /** What a subclass keeps of a row's views. */
    public interface ViewHolder {
    }

    protected final Context context;
    private final int layoutId;

    public HolderAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public abstract void bindView(int position, ViewHolder holder, Object item);

    public abstract ViewHolder onCreateViewHolder(View itemView, int viewType);

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        if (view == null || !(view.getTag() instanceof ViewHolder)) {
            view = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = onCreateViewHolder(view, getItemViewType(position));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        bindView(position, holder, getItem(position));
        return view;
    }
}
