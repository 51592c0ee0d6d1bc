/*
 * Shows a teacher's fans in a pull-to-refresh list loaded ten at a time. onCreate reads the
 * teacher id and name from the Intent, sets up the list and adapter, then loads the first page.
 * Pulling down reloads from offset 0, and loading more advances the offset by 10. Each response
 * replaces or extends the adapter's data; failures are logged and shown as a toast.
 */
package com.baidu.homework.activity.live.teacher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.homework.R;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Fanslist;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.ui.list.ListPullView;
import com.baidu.homework.common.utils.DateUtils;
import com.baidu.homework.livecommon.base.LiveBaseActivity;

import logreport.LogReportUtils;

import app.adapter.FansListAdapter;

/**
 * 老师粉丝列表
 */
public class TeacherFansActivity extends LiveBaseActivity {



    ListPullView pullListView;
    FansListAdapter fansAdapter;

    /**
     * An item offset, not a page number: it steps 0, 10, 20 in line with the page size of 10
     * passed to buildInput.
     */
    private int pageIndex = 0;
    private long teacherId;
    private String teacherName = "";

    private void readIntentExtras() {
        Intent intent = getIntent();
        // finish() does not end onCreate, so initView and loadFans still run, with teacherId left
        // at 0.
        if (intent == null) {
            finish();
            return;
        }
        teacherId = intent.getLongExtra("teacherId", 0);
        teacherName = intent.getStringExtra("teacherName") != null ? intent.getStringExtra("teacherName") : "";
    }

    /**
     * The keys teacherId and teacherName must match those read in readIntentExtras.
     */
    public static Intent createIntent(Context context, long teacherId, String teacherName) {
        Intent intent = new Intent(context, TeacherFansActivity.class);
        intent.putExtra("teacherId", teacherId);
        intent.putExtra("teacherName", teacherName);
        return intent;
    }

    private void initView() {
        setTitleText(teacherName + "的粉丝列表");
        pullListView = (ListPullView) findViewById(R.id.pull_view);
        pullListView.setUseSkin(false);
        pullListView.getListView().setVerticalScrollBarEnabled(false);
        pullListView.getListView().setFadingEdgeLength(0);
        pullListView.getListView().setDividerHeight(0);
        pullListView.getListView().setDivider(null);
        pullListView.prepareLoad(10);

        fansAdapter = new FansListAdapter(this, R.layout.fan_item);
        pullListView.getListView().setAdapter(fansAdapter);


        pullListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (position >= fansAdapter.getCount()) {
                    return;
                }
                fansAdapter.getFanItem(position);
            }
        });
        pullListView.setOnUpdateListener(new ListPullView.OnUpdateListener() {
            @Override
            public void onUpdate(boolean isLoadMore) {
                loadFans(isLoadMore);
            }
        });
    }

    /**
     * A refresh resets the offset to 0. A load-more adds 10 first, so the second page requests
     * offset 10, count 10, for this teacher.
     */
    void loadFans(final boolean isLoadMore) {
        if (isLoadMore) {
            pageIndex += 10;
        } else {
            pageIndex = 0;
        }
        // Captured before the request and passed to the error log along with the request.
        final long startTime = DateUtils.getApproximateServerTimeMillis();
        final InputBase base = Fanslist.Input.buildInput(teacherId, pageIndex, 10);
        Net.post(TeacherFansActivity.this, base, new Net.SuccessListener<Fanslist>() {
            @Override
            public void onResponse(Fanslist response) {
                // 直播-老师-粉丝列表
                if (isLoadMore) {
                    fansAdapter.addFans(response.fansList);
                } else {
                    fansAdapter.setData(response.fansList);
                }
                fansAdapter.notifyDataSetChanged();
                // A hasMore of 1 is the only value treated as more pages available.
                pullListView.refresh(fansAdapter.getCount() == 0, false, response.hasMore == 1);
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                // 直播-老师-粉丝列表
                LogReportUtils.logApiError(base.toString(), error, startTime);
                // Unlike the success path, this passes true second and always false for more
                // pages, leaving the current adapter data unchanged.
                pullListView.refresh(fansAdapter.getCount() == 0, true, false);
                com.baidu.homework.livecommon.util.ToastUtil.showStringToast(R.string.fail_msg_network);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans_list);
        readIntentExtras();
        initView();

        // The first load is a refresh, so it starts at offset 0.
        loadFans(false);
    }


}
