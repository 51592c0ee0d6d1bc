/*
 * Shows a heading row for the host, then one row for each string that AssetPathResolver.resolve
 * returns for it. initArguments adds the heading after the base class has read host, then starts a
 * HandlerThread whose onLooperPrepared makes the resolve call off the main thread and posts each
 * result back through recyclerView. onDestroyView runs the inherited report first and then quits
 * that thread's looper.
 */
package com.baidu.homework.livecommon.activity.net;

import android.os.HandlerThread;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import network.AssetPathResolver;

/**
 * 域名检测
 */
public class DnsFragment extends AbsDetailFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    /** 在子线程解析 host，并把得到的地址逐条加入列表 */
    @Override
    public void initArguments() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11984, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 11984, new Class[0], Void.TYPE);
            return;
        }
        super.initArguments();
        // host is null when the arguments lack it, which gives "DNS to null".
        this.adapter.add(new SimpleRecyclerViewBinder.ItemInfo("DNS to " + host, null));
        handlerThread = new HandlerThread("Dns") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLooperPrepared() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11986, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 11986, new Class[0], Void.TYPE);
                    return;
                }
                super.onLooperPrepared();
                // The call blocks this thread, not the main one; a null result adds no rows beyond
                // the heading.
                String[] addresses = AssetPathResolver.resolve(host);
                if (addresses != null) {
                    for (final String address : addresses) {
                        // Posting keeps adapter changes on the thread that owns the view, in the
                        // order of the array.
                        recyclerView.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11987, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 11987, new Class[0], Void.TYPE);
                                } else {
                                    adapter.add(new SimpleRecyclerViewBinder.ItemInfo(address, null));
                                }
                            }
                        });
                    }
                }
            }
        };
        handlerThread.start();
    }

    /**
     * Kept so that onDestroyView can quit the thread.
     */
    private HandlerThread handlerThread;

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11985, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 11985, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroyView();
        if (handlerThread != null) {
            try {
                // Quitting ends the looper; it does not interrupt a resolve call that is already
                // running.
                handlerThread.quit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
