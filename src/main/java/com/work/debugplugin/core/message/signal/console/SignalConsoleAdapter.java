package com.work.debugplugin.core.message.signal.console;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.work.debugplugin.base.BaseAdapter;
import com.work.debugplugin.base.TextRowHolder;

import app.eldetra.EldeTraItem;

/** The signal console's list: one row a signal, its time over its content. */
public class SignalConsoleAdapter extends BaseAdapter<EldeTraItem> {
    public SignalConsoleAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new TextRowHolder(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EldeTraItem item = items.get(position);
        ((TextRowHolder) holder).bind(item.getTimeText(), item.getContent());
    }
}
