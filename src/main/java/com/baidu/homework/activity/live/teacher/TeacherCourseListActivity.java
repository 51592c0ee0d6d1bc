/*
 * Lists one teacher's courses of a single course type, ten at a time, using the filters that
 * createIntent packs into the intent. receiveInputBundleParameter unpacks those extras into
 * fields. onCreate then builds the list and requests the first page, and pull gestures call
 * loadData for more rows or for a reload. After each successful load of course type 2, a runnable
 * that reposts itself calls notifyDataSetChanged every second so the rows redraw, until onDestroy
 * removes it.
 */
package com.baidu.homework.activity.live.teacher;

import app.commonclass.CommonClassAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.baidu.homework.R;
import com.baidu.homework.activity.live.main.card.commonClass.CommonClassData;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Courselistv1;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.ui.list.ListPullView;
import com.baidu.homework.common.utils.DateUtils;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.widget.ChatDanmuPlugin;

import java.util.List;

import logreport.LogReportUtils;

public class TeacherCourseListActivity extends LiveBaseActivity {
    ListPullView pullView;
    DialogUtil dialogUtil;
    CommonClassAdapter adapter;

    private long teacherId;
    private int courseType;
    private int offset = 0;
    private String teacherName = "";
    private String lastFrom = "";
    private String from = "";

    /**
     * The extra keys must match those read in receiveInputBundleParameter; lastFrom is stored
     * under the lowercase key lastfrom.
     */
    public static Intent createIntent(Context context, long teacherId, String teacherName, int courseType, String from, String lastFrom) {
        Intent intent = new Intent(context, TeacherCourseListActivity.class);
        intent.putExtra("teacherId", teacherId);
        intent.putExtra("teacherName", teacherName);
        intent.putExtra("courseType", courseType);
        intent.putExtra("from", from);
        intent.putExtra("lastfrom", lastFrom);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        // initView reads teacherName and courseType, so receiveInputBundleParameter must already
        // have filled them in by this point.
        initView();
        loadData(false);
    }

    /**
     * 初始化命令入参
     *
     * @param intent
     */
    @Override
    public void receiveInputBundleParameter(Intent intent) {
        super.receiveInputBundleParameter(intent);
        // A null intent closes the activity before any field is read.
        if (intent == null) {
            finish();
            return;
        }
        // Missing extras fall back to teacherId 0, courseType -1 and empty strings, so the string
        // fields are never null.
        teacherId = intent.getLongExtra("teacherId", 0L);
        courseType = intent.getIntExtra("courseType", -1);
        teacherName = intent.getStringExtra("teacherName") != null ? intent.getStringExtra("teacherName") : "";
        lastFrom = intent.getStringExtra("lastfrom") != null ? intent.getStringExtra("lastfrom") : "";
        from = intent.getStringExtra("from") != null ? intent.getStringExtra("from") : "";
    }

    private void initView(){
        dialogUtil = new DialogUtil();
        dialogUtil.setUseSkin(false);
        // The title is teacherName plus a suffix chosen by courseType: 2 gets the first suffix,
        // and any other value, including the default -1, gets the second.
        setTitleText(new StringBuilder().append(teacherName).append(courseType == 2 ? "的长期班课":"的专题课").toString());
        pullView = (ListPullView) findViewById(R.id.live_follow_teachers_lv);
        pullView.setUseSkin(false);
        pullView.getListView().setVerticalScrollBarEnabled(false);
        pullView.getListView().setFadingEdgeLength(0);
        pullView.getListView().setDividerHeight(0);
        pullView.getListView().setDivider(null);
        pullView.prepareLoad(10);

        // The empty state and the error state both show the empty_data string.
        ChatDanmuPlugin chatDanmuPlugin = new ChatDanmuPlugin(this, pullView);
        chatDanmuPlugin.setEmptyText(getString(R.string.empty_data));
        chatDanmuPlugin.setErrorText(getString(R.string.empty_data));
        chatDanmuPlugin.build();

        // from and lastFrom are handed to the adapter along with the rows.
        adapter = new CommonClassAdapter(this,from,lastFrom);
        pullView.getListView().setAdapter(adapter);

        pullView.setOnUpdateListener(new ListPullView.OnUpdateListener() {

            @Override
            public void onUpdate(boolean isRefresh) {

                loadData(isRefresh);
            }
        });
    }

    /**
     * Posts refreshRunnable one second later if the base handler exists; copies already queued are
     * not cancelled here.
     */
    void scheduleRefresh() {
        Handler mBaseHandler = this.mBaseHandler;
        if (mBaseHandler != null) {
            mBaseHandler.postDelayed(refreshRunnable, 1000L);
        }
    }

    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Removing pending copies first means repeated scheduleRefresh calls collapse to a
            // single queued runnable after its first run. It then reposts itself, so it repeats
            // every second until onDestroy.
            mBaseHandler.removeCallbacks(refreshRunnable);
            //主动更新列表时间、开始状态等
            adapter.notifyDataSetChanged();

            //交给下一次来处理刷新
            mBaseHandler.postDelayed(refreshRunnable, 1000L);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        Handler mBaseHandler = this.mBaseHandler;
        if (mBaseHandler != null){
            // Stops the once-a-second loop so it no longer touches the adapter after destruction.
            mBaseHandler.removeCallbacks(refreshRunnable);
        }
    }

    void loadData(final boolean isLoadMore) {
        // A load-more advances the offset by 10, so the second load-more sends 20; a reload resets
        // it to 0.
        if (isLoadMore) {
            offset += 10;
        } else {
            offset = 0;
        }
        final long approximateServerTimeMillis = DateUtils.getApproximateServerTimeMillis();

        // courseType, teacherId and from come from the intent, offset and page size 10 from
        // paging, and the other arguments are fixed.
        final InputBase base = Courselistv1.Input.buildInput(offset, 10, -1, -1, -1, courseType, -1, 1, teacherId, from,0,0);
        Net.post(this, base, new Net.SuccessListener<Courselistv1>() {
            @Override
            public void onResponse(Courselistv1 response) {
                dialogUtil.dismissWaitingDialog();
                // The response is converted to CommonClassData rows; a load-more appends them,
                // otherwise they replace all rows.
                List<CommonClassData> items = CommonClassData.convertListFromIndexV1(response);
                if (isLoadMore) {
                    adapter.addItems(items);
                } else {
                    adapter.setData(items);
                }
                adapter.notifyDataSetChanged();
                // Only course type 2 starts the periodic redraw, and each such load queues another
                // run.
                if (courseType == 2) {
                    scheduleRefresh();
                }
                pullView.refresh(adapter.getCount() == 0, false, response.hasMore == 1);
            }

        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                // The exact input that was sent is logged, together with the server time captured
                // before the request.
                LogReportUtils.logApiError(base.toString(), error, approximateServerTimeMillis);
                dialogUtil.dismissWaitingDialog();
                // The error path passes true as the second flag and false for hasMore; emptiness
                // reflects whatever rows remain.
                pullView.refresh(adapter.getCount() == 0, true, false);

                DialogUtil.showToast(TeacherCourseListActivity.this, R.string.live_network_error_and_retry, false);
            }
        });
    }
}
