/*
 * Base for the network diagnosis pages: onCreate turns the title on unless the caller already
 * chose, and initView finds the recycler view, lets the subclass bind it in setupList, keeps the
 * adapter that call installed, and then runs initArguments. That order lets the initArguments
 * overrides in subclasses add rows to an adapter that already exists. The KEY_ constants name the
 * argument entries that MainNetFragment and AllCheckFragment write and the detail pages read.
 */
package com.baidu.homework.livecommon.activity.net;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.livecommon.R;
import com.baidu.homework.livecommon.base.LiveBaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import ws.dyt.adapter.adapter.SuperAdapter;

public abstract class AbsNetFragment extends LiveBaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected RecyclerView recyclerView;
    /**
     * Holds whatever adapter setupList put on recyclerView; AllCheckFragment's adapter holds
     * ChildFragmentItem rows, which are ItemInfo subclasses.
     */
    protected SuperAdapter<SimpleRecyclerViewBinder.ItemInfo> adapter;
    public static final String KEY_PAGE_TITLE = "key_page_title";
    public static final String KEY_HOST = "key_host";
    public static final String KEY_ENABLE_RECORD_LOG_WHEN_DESTROY = "key_enableRecordLogWhenDestroy";
    public static final String KEY_HAS_TITLE = "hastitle";

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 11975, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 11975, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, Void.TYPE);
            return;
        }
        recyclerView = (RecyclerView) findViewById(R.id.standard_list_rcv);
        setupList();
        // Read after setupList, since that call installs the adapter being cast here.
        this.adapter = (SuperAdapter<SimpleRecyclerViewBinder.ItemInfo>) this.recyclerView.getAdapter();
        // Runs last so that overrides can use both recyclerView and adapter.
        initArguments();
    }

    public abstract void setupList();

    public void initArguments() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11976, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 11976, new Class[0], Void.TYPE);
            return;
        }
        Bundle args = this.getArguments();
        if (args != null) {
            setTitleText(args.getString(AbsNetFragment.KEY_PAGE_TITLE));
        }
    }

    /** 强制显示title */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 11974, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 11974, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        Bundle args = this.getArguments();
        // Only an absent key is filled, so a false that the caller put there, as AllCheckFragment
        // does for its children, is kept.
        if (args != null && !args.containsKey(AbsNetFragment.KEY_HAS_TITLE)) {
            args.putBoolean(AbsNetFragment.KEY_HAS_TITLE, true);/* 强制显示title */
        }
        // The flag is written before the base onCreate runs.
        super.onCreate(savedInstanceState);
    }


    @Override
    public int getFragmentLayoutId() {
        return R.layout.live_common_fragment_stand_list;
    }
}
