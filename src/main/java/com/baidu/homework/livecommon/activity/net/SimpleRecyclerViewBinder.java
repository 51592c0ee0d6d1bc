package com.baidu.homework.livecommon.activity.net;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.livecommon.R;

import java.util.ArrayList;
import java.util.List;

import ws.dyt.adapter.adapter.SuperAdapter;
import ws.dyt.adapter.viewholder.BaseViewHolder;

/**
 * Puts a plain vertical list of text rows into a RecyclerView: each ItemInfo shows its text in
 * the row layout's live_common_item_text view.
 */
public class SimpleRecyclerViewBinder {

    /** One row: its text and the data it carries; onClick is called when the row is clicked. */
    public static class ItemInfo<T> {
        public String text;
        public T data;

        public ItemInfo(String text, T data) {
            this.text = text;
            this.data = data;
        }

        public void onClick() {
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /** Shows items (none when null) with the given row layout. */
    public static <T extends ItemInfo> void bindList(RecyclerView recyclerView, List<T> items, int itemLayoutId) {
        bind(recyclerView, items, itemLayoutId, null);
    }

    /** Shows items in the standard row layout and reports row clicks to listener. */
    public static <T extends ItemInfo> void bindClickableList(RecyclerView recyclerView, List<T> items, OnItemClickListener listener) {
        bind(recyclerView, items, R.layout.live_common_item_standard_list_item, listener);
    }

    private static <T extends ItemInfo> void bind(RecyclerView recyclerView, List<T> items, int itemLayoutId,
                                                 final OnItemClickListener listener) {
        Context context = recyclerView.getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        List<T> data = items == null ? new ArrayList<T>() : items;
        recyclerView.setAdapter(new SuperAdapter<T>(context, data, itemLayoutId) {
            @Override
            public void convert(BaseViewHolder holder, final int position) {
                T item = getItem(position);
                TextView text = holder.getView(R.id.live_common_item_text);
                if (text != null) {
                    text.setText(item == null ? "" : item.text);
                }
                if (listener != null) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onItemClick(v, position);
                        }
                    });
                }
            }
        });
    }
}
