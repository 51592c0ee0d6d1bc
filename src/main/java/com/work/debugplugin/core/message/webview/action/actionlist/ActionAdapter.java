package com.work.debugplugin.core.message.webview.action.actionlist;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.work.debugplugin.base.BaseAdapter;
import com.work.debugplugin.base.TextRowHolder;

import actionmodel.ActionItem;

/** The web action history's list: one row an action, its name over its type and note. */
public class ActionAdapter extends BaseAdapter<ActionItem> {
    public ActionAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new TextRowHolder(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ActionItem item = items.get(position);
        String note = item.getNote();
        ((TextRowHolder) holder).bind(item.getName(), note == null || note.isEmpty() ? item.getType() : item.getType() + "  " + note);
    }
}
