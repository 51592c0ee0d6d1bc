package com.work.debugplugin.core.message.perform.basic;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.work.debugplugin.base.BaseAdapter;
import com.work.debugplugin.base.TextRowHolder;

import debug.perf.PerfItem;

/** The performance tab's list: one row a measure, its name over its value. */
public class PerformanceAdapter extends BaseAdapter<PerfItem> {
    public PerformanceAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new TextRowHolder(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PerfItem item = items.get(position);
        ((TextRowHolder) holder).bind(item.getTitle(), item.getValue());
    }
}
