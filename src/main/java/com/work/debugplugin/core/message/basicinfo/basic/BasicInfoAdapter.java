package com.work.debugplugin.core.message.basicinfo.basic;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.work.debugplugin.base.BaseAdapter;
import com.work.debugplugin.base.TextRowHolder;

import debuginfo.InfoItem;

/** The basic-info tab's list: one row a fact of the app or device, its key over its value. */
public class BasicInfoAdapter extends BaseAdapter<InfoItem> {
    public BasicInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new TextRowHolder(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InfoItem item = items.get(position);
        ((TextRowHolder) holder).bind(item.getKey(), item.getValue());
    }
}
