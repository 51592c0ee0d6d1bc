/*
 * Feeds ResultItem rows to a list or grid widget, each row showing a numbered label and a title
 * whose background depends on item.selected. setItems copies the given list into the adapter's own
 * list and asks the widget to redraw, and getView reuses recycled row views through a ViewHolder
 * stored in the view tag.
 */
package app.ixbevex.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.testresult.ResultItem;
import com.baidu.homework.R;

public class ResultListAdapter extends BaseAdapter {
    private List<ResultItem> items = new ArrayList<>();
    private Context context;

    public ResultListAdapter(Context context) {
        this.context = context;
    }

    public ResultItem getItemAt(int position) {
        // position must be between 0 and getCount() - 1, or the list throws
        // IndexOutOfBoundsException.
        return items == null ? null : items.get(position);
    }

    public void setItems(List<ResultItem> items) {
        // A null or empty list is ignored, so the previous rows stay shown and this method cannot
        // clear the adapter.
        if (items != null && items.size() != 0) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Using the position as id means ids follow the row slot, not the item, after setItems.
        return position;
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_examination_results_item, null);
            holder = new ViewHolder();
            holder.indexView = convertView.findViewById(R.id.index_view);
            holder.textView = convertView.findViewById(R.id.text_view);
            // Storing the holder in the tag lets a recycled view skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ResultItem item = getItemAt(position);

        // A null item leaves a recycled view showing whatever row it last displayed.
        if (item != null) {
            // item.number is formatted through a string resource template.
            holder.indexView.setText(context.getResources().getString(R.string.test_item_text_template_text, item.number));
            holder.textView.setText(item.title);
            if (item.selected) {
                holder.textView.setBackgroundResource(R.drawable.streaming_cunzhuandiu_test_result_item_selected_bg);
            } else {
                holder.textView.setBackgroundResource(R.drawable.streaming_cunzhuandiu_test_result_item_normal_bg);
            }
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView indexView;
        public TextView textView;

        /**
         * Only the enclosing adapter can create holders.
         */
        private ViewHolder() {}
    }
}
