package com.dradenor.yike.mvp.windoworder;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.mvp.MvpController;
import com.dradenor.yike.mvp.data.MvpData;

/**
 * 弹窗队列需要的教室信息。
 */
public class CommandModel {
    public final LiveBaseActivity activity;
    public final MvpData data;
    public final MvpController controller;

    public CommandModel(LiveBaseActivity activity, MvpData data, MvpController controller) {
        this.activity = activity;
        this.data = data;
        this.controller = controller;
    }
}
