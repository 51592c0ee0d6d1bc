package com.baidu.homework.share.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.share.ShareItem;
import com.baidu.homework.share.ShareItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The share menu: a grid of channels (QQ, Qzone, WeChat, Moments, link) and below it a grid of the
 * caller's own items. A click hands the item's position in its list to that list's listener.
 */
public class ShareListView extends LinearLayout {
    private final GridView commonGrid;
    private final GridView customGrid;
    private final ItemAdapter commonAdapter = new ItemAdapter();
    private final ItemAdapter customAdapter = new ItemAdapter();
    private ShareItemClickListener commonCallBack;
    private ShareItemClickListener callBack;

    public ShareListView(Context context) {
        this(context, null);
    }

    public ShareListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        commonGrid = newGrid(context, commonAdapter);
        customGrid = newGrid(context, customAdapter);
        commonGrid.setOnItemClickListener((parent, view, position, id) -> {
            if (commonCallBack != null) {
                commonCallBack.onItemClick(view, position);
            }
        });
        customGrid.setOnItemClickListener((parent, view, position, id) -> {
            if (callBack != null) {
                callBack.onItemClick(view, position);
            }
        });
        addView(commonGrid);
        addView(customGrid);
        customGrid.setVisibility(GONE);
    }

    private static GridView newGrid(Context context, ItemAdapter adapter) {
        GridView grid = new GridView(context);
        grid.setNumColumns(5);
        grid.setAdapter(adapter);
        grid.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return grid;
    }

    public GridView getShareCommonGridView() {
        return commonGrid;
    }

    public void addCommonItems(List<ShareItem> items) {
        commonAdapter.add(items);
    }

    public void addCustomItems(List<ShareItem> items) {
        customAdapter.add(items);
        customGrid.setVisibility(customAdapter.getCount() > 0 ? VISIBLE : GONE);
    }

    public void setCommonCallBack(ShareItemClickListener listener) {
        this.commonCallBack = listener;
    }

    public void setCallBack(ShareItemClickListener listener) {
        this.callBack = listener;
    }

    private static class ItemAdapter extends BaseAdapter {
        private final List<ShareItem> items = new ArrayList<>();

        void add(List<ShareItem> more) {
            if (more != null) {
                items.addAll(more);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public ShareItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return items.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            view.setPadding(0, 24, 0, 24);
            view.setText(items.get(position).getTitle());
            return view;
        }
    }
}
