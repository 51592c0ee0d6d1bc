/*
 * Entry page of the network diagnosis screens: a host input prefilled from
 * LiveCommonHelper.getHost3 above a clickable list of five pages. Tapping a row looks the item up
 * in the adapter and calls its onClick, which opens the matching page class in
 * SingleFragmentContainerActivity with a bundle holding the row text as the title and the host
 * taken from the input. setupList runs before initArguments, so hostInput is only set afterwards,
 * but it is first read when a row is tapped.
 */
package com.baidu.homework.livecommon.activity.net;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.baidu.homework.activity.live.base.SingleFragmentContainerActivity;
import com.baidu.homework.livecommon.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import app.config2.LiveCommonHelper;

import ws.dyt.adapter.adapter.SuperAdapter;

/**
 * 网络诊断主页
 */
public class MainNetFragment extends AbsNetFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Found in initArguments and read again on every tap, so each launch uses the text typed at
     * that moment.
     */
    private EditText hostInput;

    /**
     * Each row is an anonymous ItemInfo whose onClick launches one page; the list order is the
     * order shown on screen.
     */
    private List<SimpleRecyclerViewBinder.ItemInfo> createPageItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11990, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11990, new Class[0], List.class);
        }
        return new ArrayList<SimpleRecyclerViewBinder.ItemInfo>() {
            {
                add(new SimpleRecyclerViewBinder.ItemInfo<SingleFragmentContainerActivity>("DNS", null) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11994, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 11994, new Class[0], Void.TYPE);
                            return;
                        }
                        super.onClick();
                        // this is the anonymous item, so the launched page's title is the row
                        // text, here "DNS".
                        SingleFragmentContainerActivity.launch(MainNetFragment.this.getContext(), DnsFragment.class, buildArguments((SimpleRecyclerViewBinder.ItemInfo)this));
                    }
                });
                add(new SimpleRecyclerViewBinder.ItemInfo<SingleFragmentContainerActivity>("Ping", null) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11995, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 11995, new Class[0], Void.TYPE);
                            return;
                        }
                        super.onClick();
                        SingleFragmentContainerActivity.launch(MainNetFragment.this.getContext(), PingFragment.class, buildArguments((SimpleRecyclerViewBinder.ItemInfo)this));
                    }
                });
                add(new SimpleRecyclerViewBinder.ItemInfo<SingleFragmentContainerActivity>("TraceRoute", null) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11996, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 11996, new Class[0], Void.TYPE);
                            return;
                        }
                        super.onClick();
                        SingleFragmentContainerActivity.launch(MainNetFragment.this.getContext(), TraceRouteFragment.class, buildArguments((SimpleRecyclerViewBinder.ItemInfo)this));
                    }
                });
                add(new SimpleRecyclerViewBinder.ItemInfo<SingleFragmentContainerActivity>("网络是否可用", null) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11997, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 11997, new Class[0], Void.TYPE);
                            return;
                        }
                        super.onClick();
                        // NetTestFragment extends Fragment directly and never reads its arguments,
                        // so title and host go unused for this row.
                        SingleFragmentContainerActivity.launch(MainNetFragment.this.getContext(), NetTestFragment.class, buildArguments((SimpleRecyclerViewBinder.ItemInfo)this));
                    }
                });
                add(new SimpleRecyclerViewBinder.ItemInfo<SingleFragmentContainerActivity>("当前网络状态", null) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11998, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 11998, new Class[0], Void.TYPE);
                            return;
                        }
                        super.onClick();
                        // NetStateFragment reads no host; it uses only the title, as its report
                        // prefix.
                        SingleFragmentContainerActivity.launch(MainNetFragment.this.getContext(), NetStateFragment.class, buildArguments((SimpleRecyclerViewBinder.ItemInfo)this));
                    }
                });
            }
        };
    }


    /**
     * Title and host are the only two entries, matching the keys that AbsNetFragment and
     * AbsDetailFragment read.
     */
    private Bundle buildArguments(SimpleRecyclerViewBinder.ItemInfo item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 11991, new Class[]{SimpleRecyclerViewBinder.ItemInfo.class}, Bundle.class)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 11991, new Class[]{SimpleRecyclerViewBinder.ItemInfo.class}, Bundle.class);
        }
        Bundle arguments = new Bundle();
        arguments.putString(KEY_PAGE_TITLE, item.text);
        String host = hostInput.getText().toString();
        Uri uri = Uri.parse(host);
        String hostname = uri.getHost();
        // Empty input stores an empty host.
        arguments.putString(KEY_HOST, !TextUtils.isEmpty(hostname) ? hostname : host);
        return arguments;
    }


    @Override
    public void setupList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11989, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 11989, new Class[0], Void.TYPE);
        } else {
            // Inside the lambda, this is the fragment, so the PatchProxy check uses the fragment's
            // changeQuickRedirect.
            SimpleRecyclerViewBinder.bindClickableList(recyclerView, createPageItems(), (v, pos) -> {
                if (PatchProxy.isSupport(new Object[]{v, pos}, this, changeQuickRedirect, false, 11992, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[]{v, pos}, this, changeQuickRedirect, false, 11992, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
                } else {
                    // The adapter is read from recyclerView at tap time instead of from the
                    // inherited field.
                    SuperAdapter<SimpleRecyclerViewBinder.ItemInfo> adapter = (SuperAdapter<SimpleRecyclerViewBinder.ItemInfo>) recyclerView.getAdapter();
                    SimpleRecyclerViewBinder.ItemInfo info = adapter.getItem(pos);
                    // Dispatches to the item's own onClick, so adding a page means adding one more
                    // item in createPageItems.
                    info.onClick();
                }
            });
        }
    }

    @Override
    public void initArguments() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11988, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 11988, new Class[0], Void.TYPE);
            return;
        }
        super.initArguments();
        // The input is looked up in live_common_fragment_net, the layout this page returns below.
        hostInput = (EditText) findViewById(R.id.live_host_input);
        hostInput.clearFocus();
        // Only the host part of the configured address is shown, without scheme or path.
        Uri uri = Uri.parse(LiveCommonHelper.getHost3());
        String host = uri.getHost();
        hostInput.setText(host);
        // Puts the cursor after the prefilled text.
        hostInput.setSelection(hostInput.getText().toString().length());
    }


    @Override
    public int getFragmentLayoutId() {
        return R.layout.live_common_fragment_net;
    }
}
