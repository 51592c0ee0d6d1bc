/*
 * Runs the DNS, ping and trace route pages together on one screen by hosting each as a child
 * fragment inside a row of the recycler view, then sends one merged report. setupList builds the
 * three children, gives them a shared copy of this page's arguments with the title hidden and
 * their own reporting off, and installs an adapter whose convert attaches each child to its row.
 * onDestroyView gathers buildReport from each child that is an AbsDetailFragment and hands the
 * joined text to NetDiagnosisTask.startTask under this page's title.
 */
package com.baidu.homework.livecommon.activity.net;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.livecommon.R;
import com.baidu.homework.livecommon.base.LiveBaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import net.peldatix.NetDiagnosisTask;

import ws.dyt.adapter.adapter.SuperAdapter;
import ws.dyt.adapter.viewholder.BaseViewHolder;

/**
 * 包含所有的检测项目
 */
public class AllCheckFragment extends AbsDetailFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void setupList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11978, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 11978, new Class[0], Void.TYPE);
            return;
        }
        // Each child row starts with null text, so this page's own rows add nothing to a report.
        List<ChildFragmentItem> allFragments = new ArrayList<ChildFragmentItem>() {
            {
                add(new ChildFragmentItem(null, new DnsFragment()));
                add(new ChildFragmentItem(null, new PingFragment()));
                add(new ChildFragmentItem(null, new TraceRouteFragment()));
            }
        };

        // One bundle, copied from this page's arguments so that host and title carry over, is
        // shared by all three children.
        Bundle subArguments = new Bundle(this.getArguments());
        // An explicit false survives AbsNetFragment.onCreate, which only fills the key when it is
        // absent.
        subArguments.putBoolean(KEY_HAS_TITLE, false);
        subArguments.putBoolean(KEY_ENABLE_RECORD_LOG_WHEN_DESTROY, false);//子页面不单独上报，而是在父页面汇总上报
        for (ChildFragmentItem childItem : allFragments) {
            if (childItem.fragment != null) {
                childItem.fragment.setArguments(subArguments);
            }
        }
        // Each row inflates live_common_fragment_container, and VH looks up R.id.container in it
        // to host a child.
        setupChildPages(recyclerView, allFragments, R.layout.live_common_fragment_container);
    }

    @Override
    public void initArguments() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11977, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 11977, new Class[0], Void.TYPE);
        } else {
            super.initArguments();
        }
    }

    private void setupChildPages(RecyclerView recyclerView, List<ChildFragmentItem> items, @LayoutRes int layout) {
        if (PatchProxy.isSupport(new Object[]{recyclerView, items, new Integer(layout)}, this, changeQuickRedirect, false, 11979, new Class[]{RecyclerView.class, List.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{recyclerView, items, new Integer(layout)}, this, changeQuickRedirect, false, 11979, new Class[]{RecyclerView.class, List.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        Context context = recyclerView.getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The view type given to onCreateViewHolderByItemType is inflated directly as a layout
        // resource.
        recyclerView.setAdapter(new SuperAdapter<ChildFragmentItem>(context, items, layout) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void convert(BaseViewHolder holder, int position) {
                if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 11983, new Class[]{BaseViewHolder.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 11983, new Class[]{BaseViewHolder.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                ChildFragmentItem item = getItem(position);
                final VH vh = (VH) holder;
                // Finds whatever child currently sits in the container under its present id: on a
                // fresh row that is the layout's own id, and on a rebound row it is the id the
                // last bind assigned.
                Fragment tag = getChildFragmentManager().findFragmentById(vh.container.getId());
                if (tag != null) {
                    //已经添加的先移除
                    getChildFragmentManager().beginTransaction().remove(tag).commitNowAllowingStateLoss();//这里直接用当前fragment的
                }
                // A new id on every bind keeps a recycled row apart from the child it held before;
                // the removal above is committed at once, so it finishes before this replace is
                // queued.
                final int containerId = createViewId(item);
                vh.container.setId(containerId);
                getChildFragmentManager().beginTransaction().replace(containerId, item.fragment).commitAllowingStateLoss();//这里直接用当前fragment的
            }

            private int createViewId(ChildFragmentItem item) {
                if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 11981, new Class[]{ChildFragmentItem.class}, Integer.TYPE)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 11981, new Class[]{ChildFragmentItem.class}, Integer.TYPE)).intValue();
                }
                // The class name's hash and the current nanoTime are joined into a string of the
                // form "hash_time", and that string is hashed again, so repeated binds of the same
                // child class get different ids.
                return (item.fragment.getClass().getName().hashCode() + "_" + System.nanoTime()).hashCode();
            }

            @Override
            public BaseViewHolder onCreateViewHolderByItemType(int viewType, ViewGroup parent) {
                if (PatchProxy.isSupport(new Object[]{new Integer(viewType), parent}, this, changeQuickRedirect, false, 11982, new Class[]{Integer.TYPE, ViewGroup.class}, BaseViewHolder.class)) {
                    return (BaseViewHolder) PatchProxy.accessDispatch(new Object[]{new Integer(viewType), parent}, this, changeQuickRedirect, false, 11982, new Class[]{Integer.TYPE, ViewGroup.class}, BaseViewHolder.class);
                }
                // viewType is used as the layout id to inflate.
                return new VH(mInflater.inflate(viewType, parent, false));
            }
        });
    }

    public static class VH extends BaseViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Holds one child fragment; its id is rewritten on each bind.
         */
        private ViewGroup container;

        public VH(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
        }
    }

    public static class ChildFragmentItem extends SimpleRecyclerViewBinder.ItemInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The child shown in this row; the text passed to super is null.
         */
        private LiveBaseFragment fragment;

        public ChildFragmentItem(String info, LiveBaseFragment fragment) {
            super(info, null);
            this.fragment = fragment;
        }
    }

    /** 保存当前结果的时候调用上报诊断日志时刻 */
    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11980, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 11980, new Class[0], Void.TYPE);
            return;
        }
        // The inherited teardown also runs buildReport on this page's own rows, whose text is
        // null, so it returns null and sends nothing, which leaves the merged report below as this
        // page's output.
        super.onDestroyView();
        String title = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            title = arguments.getString(AbsNetFragment.KEY_PAGE_TITLE, null);
        }
        if (TextUtils.isEmpty(title)) {
            //title 为空时给一个默认值
            title = "category-none";
        }
        List<Fragment> subFragments = getChildFragmentManager().getFragments();
        StringBuilder contents = new StringBuilder();
        for (Fragment fragment : subFragments) {
            if (fragment instanceof AbsDetailFragment) {
                // Children share this page's arguments, so each child's report carries this page's
                // title both as its tag and as its prefix.
                contents.append(((AbsDetailFragment) fragment).buildReport(title)).append("\n");
            }
        }
        if (contents.length() > 0) {
            // Sent whenever any AbsDetailFragment child was found, without checking
            // recordLogWhenDestroy.
            NetDiagnosisTask.startTask(title, contents.toString());
        }
    }
}
