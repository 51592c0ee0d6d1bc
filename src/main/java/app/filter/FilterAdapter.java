/*
 * Supplies list rows from a LinkedList, inflating one row layout that holds a single TextView and
 * forwarding taps on that text to an optional ItemClickListener. getView reuses recycled rows
 * through a ViewHolder stored in each row's tag, so inflation and findViewById happen only for new
 * rows. The row text is cast to String, so the list is expected to hold Strings. FilterView uses
 * it in the keyword-history popup, where the listener copies the tapped text into the keyword
 * field.
 */
package app.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.LinkedList;
import com.baidu.homework.R;

public class FilterAdapter<T> extends BaseAdapter {
    private Context context;
    private LinkedList<T> items;
    ItemClickListener itemClickListener;

    public FilterAdapter(Context context, LinkedList<T> items) {
        this.context = context;
        this.items = items;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? 0 : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View view;

        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.b_filter_item, null);
            holder.textView = (TextView) view.findViewById(R.id.filter_item_text);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        // Assigned on every call, so a recycled row drops the listener of its earlier position;
        // the TextView itself is passed as the view, which lets the callback read the shown text.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v);
                }
            }
        });

        if (items != null && holder.textView != null) {
            // Throws ClassCastException if the list holds anything other than Strings.
            holder.textView.setText((String) items.get(position));
        }

        return view;
    }

    public static class ViewHolder {
        TextView textView;
    }
}
