/*
 * Shows the paged list of teachers the user follows, fetched from the attention-list endpoint ten
 * at a time. initView reads the INPUT_FROM argument before initPullView builds the list, so that
 * flag decides both where a tapped teacher opens and whether the empty-list guide is installed.
 * onResume reloads the first page whenever isLogin2 reports true. Pull gestures call loadData,
 * which moves the shared offset and then either replaces or appends the adapter's rows.
 */
package com.baidu.homework.activity.live.teacher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import app.adapter.TeacherListAdapter;
import app.config2.LiveCommonHelper;
import app.live.DownloadHelper;
import app.stat.StatLogger;

import com.baidu.homework.R;
import com.baidu.homework.activity.base.TitleFragment;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Attentionlist;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.ui.list.ListPullView;
import com.baidu.homework.common.utils.DateUtils;
import com.baidu.homework.common.utils.TextUtil;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.intent.IntentEnum;
import com.syronix.spi.service.intent.IntentService;

import logreport.LogReportUtils;

/**
 * 直播模块：我关注的老师列表
 */

public class MyFollowTeacherListFragment extends TitleFragment {

    ListPullView pullView;
    DialogUtil dialogUtil;
    TeacherListAdapter adapter;
    int inputFrom;//入口来源，1 时显示空列表引导页

    /**
     * Start index of the page last requested; loadData moves it by 10 per page before each
     * request.
     */
    private int offset = 0;

    private void initPullView() {
        // Without an activity nothing below is built, so pullView, adapter and dialogUtil stay
        // null.
        if (getActivity() == null) {
            return;
        }

        dialogUtil = new DialogUtil();
        dialogUtil.setUseSkin(false);
        setTitleBarVisible(false);

        pullView = (ListPullView) mRootView.findViewById(R.id.live_follow_teachers_lv);
        pullView.setUseSkin(false);
        pullView.getListView().setVerticalScrollBarEnabled(false);
        pullView.getListView().setFadingEdgeLength(0);
        pullView.getListView().setDividerHeight(0);
        pullView.getListView().setDivider(null);
        // 10 matches the page size that loadData requests.
        pullView.prepareLoad(10);
        adapter = new TeacherListAdapter(getActivity(), R.layout.live_teacher_item);
        pullView.getListView().setAdapter(adapter);
        pullView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or beyond getCount() have no teacher item, so the click is ignored.
                if (position >= adapter.getCount()){
                    return;
                }
                // Entry 1 opens the teacher through createUserIntent, and other entries use
                // createIntent tagged from_live_class; in both branches a non-empty
                // teacherDetailUrl wins and is opened as a web page via StatLogger.buildWebUrl.
                if(inputFrom == 1){
                    if(TextUtil.isEmpty(adapter.getTeacherItem(position).teacherDetailUrl)){
                        startActivity(TeacherDetailActivity.createUserIntent(getActivity(), adapter.getTeacherItem(position).teacherUid, adapter.getTeacherItem(position).teacherName));
                    }else{
                        DownloadHelper.openWebUrl(getActivity(), StatLogger.buildWebUrl(adapter.getTeacherItem(position).teacherDetailUrl));
                    }

                }else {
                    if(TextUtil.isEmpty(adapter.getTeacherItem(position).teacherDetailUrl)){
                        startActivity(TeacherDetailActivity.createIntent(getActivity(), adapter.getTeacherItem(position).teacherUid, adapter.getTeacherItem(position).teacherName, "from_live_class", "from_live_class", ""));
                    }else{
                        DownloadHelper.openWebUrl(getActivity(), StatLogger.buildWebUrl(adapter.getTeacherItem(position).teacherDetailUrl));
                    }
                }

            }
        });

        pullView.setOnUpdateListener(new ListPullView.OnUpdateListener() {

            @Override
            public void onUpdate(boolean isRefresh) {

                // The flag the pull view reports is passed straight through as isLoadMore: true
                // fetches the next page, false restarts at offset 0.
                loadData(isRefresh);
            }
        });
        // The guide with a button back to the main screen is set as the empty view only for entry
        // 1.
        if(inputFrom == 1){
            View follewEmptyView = View.inflate(getActivity(), R.layout.live_follow_teacher_empty_view, null);
            follewEmptyView.findViewById(R.id.follow_teacher_go_main).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("intent_type",1);
                    // intent_type 1 is handed to the index activity; any exception while building
                    // or starting the intent is printed, so the click still records its stat
                    // event.
                    try {
                        startActivity(ServiceProvider.get(IntentService.class)
                                .createIntent(IntentEnum.INDEX_ACTIVITY, bundle));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    StatisticsBase.onNlogStatEvent("LIVE_FOLLOW_TEACHER_TO_MAIN");
                }
            });
            pullView.setEmptyView(follewEmptyView);

        }

    }
    /**
     * The offset moves before sending: the first load uses 0, two load-mores then use 10 and 20,
     * and any refresh returns to 0. Server time is captured up front so an error log records when
     * the request was made.
     */
    void loadData(final boolean isLoadMore) {
        if (isLoadMore) {
            offset += 10;
        } else {
            offset = 0;
        }
        final long approximateServerTimeMillis = DateUtils.getApproximateServerTimeMillis();
        Attentionlist.Input input = Attentionlist.Input.buildInput(offset, 10);
        Net.post(getActivity(), input, new Net.SuccessListener<Attentionlist>() {
            @Override
            public void onResponse(Attentionlist response) {
                dialogUtil.dismissWaitingDialog();

                // A load-more appends the page; otherwise the page replaces all rows, so a refresh
                // drops everything loaded earlier.
                if (isLoadMore) {
                    adapter.addTeachers(response.teacherList);
                } else {
                    adapter.setData(response.teacherList);
                }
                adapter.notifyDataSetChanged();
                // Passes whether the adapter is empty, false for the error flag, and whether the
                // server's hasMore equals 1.
                pullView.refresh(adapter.getCount() == 0, false, response.hasMore == 1);
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                // The logged input is rebuilt from the current offset and page size 10.
                LogReportUtils.logApiError(Attentionlist.Input.buildInput(offset, 10).toString(), error, approximateServerTimeMillis);
                dialogUtil.dismissWaitingDialog();
                pullView.refresh(adapter.getCount() == 0, true, false);

                DialogUtil.showToast(getActivity(), R.string.live_network_error_and_retry, false);
            }
        });
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(getArguments() != null){
            // A missing argument or key leaves inputFrom at 0, the non-guide path.
            inputFrom = getArguments().getInt("INPUT_FROM",0);
        }
        initPullView();
        StatisticsBase.onNlogStatEvent("LIVE_SHOW_MY_FOLLOW_TEACHER_LIST");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from a teacher page reloads from offset 0; when
        // isLogin2 is false nothing is requested.
        if(LiveCommonHelper.getInstance().isLogin2()){
            loadData(false);
        }
    }

    @Override
    public int getMainLayoutId() {
        // This layout supplies the live_follow_teachers_lv view that initPullView looks up in
        // mRootView.
        return R.layout.activity_list;
    }
}
