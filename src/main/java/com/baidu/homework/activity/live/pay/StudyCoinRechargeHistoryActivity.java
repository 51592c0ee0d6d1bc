/*
 * Shows a paged pull-to-refresh list of records, each with a date, a time and an amount. onCreate
 * builds a CoinRecordLoader with page size 20, calls setup() to attach the adapter and then
 * loadData2(false) for the first page; this order is required because loadData2 fails without the
 * adapter. CoinRecordLoader maps a CoinRecordList response to its items, its has-more flag and the
 * request input, while CoinRecordAdapter renders each record. The adapter holds the loader's own
 * items list, so the loader's additions and notifyDataSetChanged() are what make new rows appear.
 */
package com.baidu.homework.activity.live.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.homework.activity.base.TitleActivity;
import com.baidu.homework.base.HolderAdapter;
import com.baidu.homework.common.net.model.v1.CoinRecordList;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.ui.list.ListPullView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import com.baidu.homework.R;

/**
 * 充值记录列表
 */
public class StudyCoinRechargeHistoryActivity extends TitleActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Builds an explicit Intent with no extras; the screen needs no input to load its list.
     */
    public static Intent createIntent(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2697, new Class[]{Context.class}, Intent.class);
        if (proxyResult.isSupported) {
            return (Intent) proxyResult.result;
        }
        return new Intent(context, StudyCoinRechargeHistoryActivity.class);
    }

    private CoinRecordLoader loader;
    private ListPullView pullView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2698, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recharge_history);

        setTitleText("充值记录");
        pullView = (ListPullView) findViewById(R.id.activity_recharge_history_listview);

        loader = new CoinRecordLoader(this, pullView);
        loader.setup();
        // false selects a refresh: the input is built at offset 0 and the published page replaces
        // any items.
        loader.loadData2(false);


    }

    /**
     * Fixes the page size at 20 and reads paging data straight from the response fields, with no
     * filtering or sorting.
     */
    public static class CoinRecordLoader extends PagedLoader<CoinRecordList, CoinRecordList.RecordListItem> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public CoinRecordLoader(Activity activity, ListPullView listView) {
            super(activity, listView, 20);
        }

        public boolean hasMoreRecords(CoinRecordList response) {
            return response.hasMore;
        }

        /**
         * Returns the response's own list; PagedLoader copies its elements into the shared items
         * list with addAll.
         */
        public List<CoinRecordList.RecordListItem> toRecords(CoinRecordList response) {
            return response.recordList;
        }

        @Override
        public BaseAdapter createAdapter(Activity activity, List<CoinRecordList.RecordListItem> items) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, items}, this, changeQuickRedirect, false, 2707, new Class[]{Activity.class, List.class}, BaseAdapter.class);
            if (proxyResult.isSupported) {
                return (BaseAdapter) proxyResult.result;
            }
            CoinRecordAdapter adapter = new CoinRecordAdapter(activity);
            adapter.setData(items);
            return adapter;
        }

        @Override
        public List<CoinRecordList.RecordListItem> parseItems(CoinRecordList response) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 2708, new Class[]{Object.class}, List.class);
            if (proxyResult.isSupported) {
                return (List<CoinRecordList.RecordListItem>) proxyResult.result;
            }
            return toRecords(response);
        }

        @Override
        public boolean hasMore(CoinRecordList response) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 2709, new Class[]{Object.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
            return hasMoreRecords(response);
        }

        @Override
        public InputBase buildInput() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2706, new Class[0], InputBase.class);
            if (proxyResult.isSupported) {
                return (InputBase) proxyResult.result;
            }
            // Uses the inherited offset and pageSize; during a refresh PagedLoader has set offset
            // to 0 just before this call. After the first page is published, offset is 20, so the
            // next load-more passes offset 20 and page size 20.
            return CoinRecordList.Input.buildInput(offset, pageSize);
        }
    }

    public static class CoinRecordAdapter extends HolderAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The loader's items list once setData runs; null before that, which getCount treats as
         * zero rows.
         */
        private List<CoinRecordList.RecordListItem> records;

        public CoinRecordAdapter(Context context) {
            super(context, R.layout.item_recharge_history);
        }

        public void bindItem(int position, HolderAdapter.ViewHolder holder, CoinRecordList.RecordListItem item) {
            if (PatchProxy.proxy(new Object[]{new Integer(position), holder, item}, this, changeQuickRedirect, false, 2700, new Class[]{Integer.TYPE, HolderAdapter.ViewHolder.class, CoinRecordList.RecordListItem.class}, Void.TYPE).isSupported) {
                return;
            }
            final ViewHolder md = (ViewHolder) holder;
            // Both formatters use the default locale and time zone, so the shown date and time
            // follow the device's settings.
            Date date = new Date(item.recordTime);
            SimpleDateFormat dformat = new SimpleDateFormat("yyyy/MM/dd");
            SimpleDateFormat tformat = new SimpleDateFormat("HH:mm:ss");
            String datestr = dformat.format(date);
            String timestr = tformat.format(date);
            // fee is divided by 100 and shown with two decimals: 1250 becomes "+ ¥12.50", and 5
            // becomes "+ ¥0.05".
            String feestr = "+ ¥" + String.format("%.2f", item.fee / 100f);

            md.dateView.setText(datestr);
            md.timeView.setText(timestr);
            md.feeView.setText(feestr);
        }

        /**
         * Holds the three text views found once in onCreateViewHolder, so binding a row only sets
         * their text.
         */
        public static class ViewHolder implements HolderAdapter.ViewHolder {
            TextView dateView;
            TextView timeView;
            TextView feeView;

            ViewHolder() {
            }
        }

        /**
         * Keeps the given list by reference, not a copy, and redraws the rows.
         */
        public void setData(List<CoinRecordList.RecordListItem> records) {
            if (PatchProxy.proxy(new Object[]{records}, this, changeQuickRedirect, false, 2699, new Class[]{List.class}, Void.TYPE).isSupported) {
                return;
            }
            this.records = records;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2702, new Class[0], Integer.TYPE);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
            return records == null ? 0 : records.size();
        }

        @Override
        public Object getItem(int position) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 2704, new Class[]{Integer.TYPE}, Object.class);
            if (proxyResult.isSupported) {
                return proxyResult.result;
            }
            return getItemAt(position);
        }

        /**
         * Typed lookup used by getItem; an index outside the list throws from List.get.
         */
        public CoinRecordList.RecordListItem getItemAt(int index) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 2703, new Class[]{Integer.TYPE}, CoinRecordList.RecordListItem.class);
            if (proxyResult.isSupported) {
                return (CoinRecordList.RecordListItem) proxyResult.result;
            }
            return records.get(index);
        }

        @Override
        public HolderAdapter.ViewHolder onCreateViewHolder(View itemView, int position) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{itemView, new Integer(position)}, this, changeQuickRedirect, false, 2701, new Class[]{View.class, Integer.TYPE}, HolderAdapter.ViewHolder.class);
            if (proxyResult.isSupported) {
                return (HolderAdapter.ViewHolder) proxyResult.result;
            }
            ViewHolder vh = new ViewHolder();
            vh.dateView = (TextView) itemView.findViewById(R.id.item_date_view);
            vh.timeView = (TextView) itemView.findViewById(R.id.item_time_view);
            vh.feeView = (TextView) itemView.findViewById(R.id.item_fee_view);
            return vh;
        }

        @Override
        public void bindView(int position, HolderAdapter.ViewHolder holder, Object obj) {
            if (PatchProxy.proxy(new Object[]{new Integer(position), holder, obj}, this, changeQuickRedirect, false, 2705, new Class[]{Integer.TYPE, HolderAdapter.ViewHolder.class, Object.class}, Void.TYPE).isSupported) {
                return;
            }
            // Narrows the generic row object to a record and hands it to bindItem, which fills the
            // holder's three views.
            bindItem(position, holder, (CoinRecordList.RecordListItem) obj);
        }
    }

}
