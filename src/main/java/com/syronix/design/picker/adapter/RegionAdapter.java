package com.syronix.design.picker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import itemtree.ItemNode;

import java.util.ArrayList;
import java.util.List;

/**
 * One column of the region picker (provinces, cities or districts): a row for each region, the
 * chosen one in orange.
 */
public class RegionAdapter extends RecyclerView.Adapter<RegionAdapter.ViewHolder> {
    private static final int COLOR_CHOSEN = Color.parseColor("#FFFF6A00");
    private static final int COLOR_TEXT = Color.parseColor("#FF333333");

    private final Context context;
    private final List<ItemNode> items = new ArrayList<>();
    private int selectedPosition = -1;

    public RegionAdapter(Context context) {
        this.context = context;
    }

    /** The regions of this column; the choice is cleared. */
    public void setData(List<? extends ItemNode> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /** The region at the position, or null outside the list. */
    public Object getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /** The chosen row, or 0 when none is chosen (the top, to scroll to). */
    public int getSelectedPosition() {
        return Math.max(selectedPosition, 0);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        text.setPadding(padding, padding / 2, padding, padding / 2);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(text);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.textView.setText(items.get(position).getItemText());
        holder.textView.setTextColor(position == selectedPosition ? COLOR_CHOSEN : COLOR_TEXT);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public ViewHolder(TextView itemView) {
            super(itemView);
            this.textView = itemView;
        }
    }
}
