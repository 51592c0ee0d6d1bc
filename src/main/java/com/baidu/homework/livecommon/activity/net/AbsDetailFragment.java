/*
 * Base for the detail diagnosis pages: it binds a plain text list, reads the host and the report
 * switch from the arguments, and when its view is torn down joins the list's text into one report
 * for NetDiagnosisTask.startTask. AbsNetFragment.initView calls setupList and then initArguments,
 * so a subclass that calls super.initArguments first can read host and add rows to the adapter.
 * The report reflects whatever the adapter holds when onDestroyView runs, and AllCheckFragment
 * calls buildReport on its children to merge their text.
 */
package com.baidu.homework.livecommon.activity.net;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.homework.livecommon.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import net.peldatix.NetDiagnosisTask;

/**
 * 网络信息列表父类
 */
public class AbsDetailFragment extends AbsNetFragment {
    /**
     * Static redirect slot read by each PatchProxy check in this class; when PatchProxy.isSupport
     * reports true, the body is skipped and the call goes through accessDispatch instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read from KEY_HOST in initArguments, and null when that key is absent.
     */
    protected String host;
    /**
     * Stays true unless the arguments say otherwise; AllCheckFragment sets it false for its
     * children so that only the parent sends a report.
     */
    protected boolean recordLogWhenDestroy = true;

    /** 把列表内容拼成诊断报告，列表无内容时返回 null */
    public String buildReport(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 11972, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 11972, new Class[]{String.class}, String.class);
        }
        // Example: tag "Ping", page title "Ping" and rows "A" and "B" give "Ping【Ping】", a line
        // break, then "A" and "B", each followed by a line break.
        if (adapter != null) {
            List<SimpleRecyclerViewBinder.ItemInfo> realAdapterData = adapter.getRealAdapterData();
            if (realAdapterData != null && !this.adapter.isEmptyOfData()) {
                Bundle arguments = getArguments();
                StringBuilder contents = new StringBuilder();
                for (SimpleRecyclerViewBinder.ItemInfo info : realAdapterData) {
                    // Null rows and rows with empty text are skipped, so a list holding only such
                    // rows yields null.
                    if (info != null && !TextUtils.isEmpty(info.text)) {
                        contents.append(info.text).append("\n");
                    }
                }
                if (contents.length() > 0) {
                    // The title falls back to "--" when there are no arguments or no title key.
                    return tag + "【" + (arguments != null ? arguments.getString(AbsNetFragment.KEY_PAGE_TITLE, "--") : "--") + "】\n" + contents;
                }
            }
        }
        return null;
    }

    /**
     * 上报日志
     * @param tag 标签
     * @param result 上报内容
     */
    public void submitLog(String tag, String result) {
        if (PatchProxy.isSupport(new Object[]{tag, result}, this, changeQuickRedirect, false, 11973, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{tag, result}, this, changeQuickRedirect, false, 11973, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        /** 上报诊断结果 */
        if (recordLogWhenDestroy && !TextUtils.isEmpty(result)) {
            NetDiagnosisTask.startTask(tag, result);
        }
    }

    @Override
    public void setupList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11970, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 11970, new Class[0], Void.TYPE);
        } else {
            // Binds no data; AbsNetFragment.initView reads the adapter created here right after
            // this returns.
            SimpleRecyclerViewBinder.bindList(recyclerView, null, R.layout.live_common_item_standard_list_item);
        }
    }

    @Override
    public void initArguments() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11969, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 11969, new Class[0], Void.TYPE);
            return;
        }
        super.initArguments();
        if (getArguments() != null) {
            host = getArguments().getString(AbsNetFragment.KEY_HOST, null);
            // A missing key keeps the default of true.
            recordLogWhenDestroy = getArguments().getBoolean(AbsNetFragment.KEY_ENABLE_RECORD_LOG_WHEN_DESTROY, true);
        }
    }


    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11971, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 11971, new Class[0], Void.TYPE);
            return;
        }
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
        // The title serves both as the tag and as the report prefix; when buildReport returns
        // null, submitLog sends nothing.
        submitLog(title, buildReport(title));
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.live_common_fragment_stand_list;
    }
}
