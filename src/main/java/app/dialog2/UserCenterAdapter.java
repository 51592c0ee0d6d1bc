package app.dialog2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.homework.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter of the user-center menu. View type 0 is a menu entry, 1 a section divider.
 */
public class UserCenterAdapter extends BaseAdapter {
    private final Context context;
    private final List<UserCenterItem> items = new ArrayList<>();

    public UserCenterAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<UserCenterItem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public UserCenterItem getMenuItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).itemId;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == UserCenterItem.TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserCenterItem item = items.get(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        if (item.type == UserCenterItem.TYPE_DIVIDER) {
            return convertView != null ? convertView
                    : inflater.inflate(R.layout.user_center_divider, parent, false);
        }
        View view = convertView != null ? convertView
                : inflater.inflate(R.layout.user_center_item, parent, false);
        ((TextView) view.findViewById(R.id.user_center_item_title)).setText(item.title);
        TextView subTitle = view.findViewById(R.id.user_center_item_sub_title);
        subTitle.setText(item.subTitle);
        subTitle.setVisibility(TextUtils.isEmpty(item.subTitle) ? View.GONE : View.VISIBLE);
        TextView tip = view.findViewById(R.id.user_center_item_tip);
        tip.setText(item.tipText);
        tip.setVisibility(TextUtils.isEmpty(item.tipText) ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.user_center_item_dot).setVisibility(item.showsDot() ? View.VISIBLE : View.GONE);
        return view;
    }
}
