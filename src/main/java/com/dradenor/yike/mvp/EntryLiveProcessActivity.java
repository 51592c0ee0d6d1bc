package com.dradenor.yike.mvp;

import android.os.Bundle;
import android.os.SystemClock;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

/**
 * 直播进程里的入口页面（下载页、课前页）：记下进入的时刻，供之后的页面计算进教室耗时。
 */
public class EntryLiveProcessActivity extends LiveBaseActivity {
    private static long lastEnterTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        lastEnterTime = SystemClock.elapsedRealtime();
        super.onCreate(savedInstanceState);
    }
}
