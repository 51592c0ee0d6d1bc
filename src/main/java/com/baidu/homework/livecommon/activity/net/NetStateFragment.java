/*
 * Shows two rows, the network type and the proxy state from ChatDanmuPlugin, which the inherited
 * teardown turns into a report.
 */
package com.baidu.homework.livecommon.activity.net;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import network.ChatDanmuPlugin;

/**
 * 网络状态
 */
public class NetStateFragment extends AbsDetailFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void initArguments() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11999, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 11999, new Class[0], Void.TYPE);
            return;
        }
        super.initArguments();
        // An exception in either call is printed, and any row already added is kept, so the page
        // may show one row or none.
        try {
            this.adapter.add(new SimpleRecyclerViewBinder.ItemInfo("网络类型：" + ChatDanmuPlugin.getNetworkType(), null));
            this.adapter.add(new SimpleRecyclerViewBinder.ItemInfo("连接代理：" + (ChatDanmuPlugin.isProxyConnected() ? "连接代理" : "未连接代理"), null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12000, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 12000, new Class[0], Void.TYPE);
            return;
        }
        // Only defers to AbsDetailFragment, which sends the report.
        super.onDestroyView();
    }
}
