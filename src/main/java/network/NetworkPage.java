package network;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.homework.common.utils.NetUtils;

import app.tabs.BaseView;

/** The debug panel's "network" tab: the connection, its type and whether a proxy is in the way. */
public class NetworkPage extends BaseView {
    private LinearLayout rows;

    public NetworkPage(Activity activity) {
        super(activity);
    }

    @Override
    public void createView() {
        ScrollView scroll = new ScrollView(activity);
        rows = new LinearLayout(activity);
        rows.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(rows);
        root = scroll;
        refresh();
    }

    /** Reads the network state again into the rows. */
    public void refresh() {
        rows.removeAllViews();
        addRow("连接状态：" + (NetUtils.isNetworkConnected() ? "已连接" : "未连接"));
        addRow("网络类型：" + ChatDanmuPlugin.getNetworkType());
        addRow("详细类型：" + NetUtils.getNetTypeInfo(activity));
        addRow("连接代理：" + (ChatDanmuPlugin.isProxyConnected() ? "连接代理" : "未连接代理"));
    }

    private void addRow(String text) {
        TextView row = new TextView(activity);
        int pad = (int) (8 * activity.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setText(text);
        rows.addView(row);
    }

    @Override
    protected void release() {
        rows = null;
        root = null;
    }
}
