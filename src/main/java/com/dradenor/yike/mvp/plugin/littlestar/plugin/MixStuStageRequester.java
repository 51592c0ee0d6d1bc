package com.dradenor.yike.mvp.plugin.littlestar.plugin;

import com.baidu.homework.common.net.model.v1.HxStuCommonEncourage;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;

import lcs.model.LcsModel;

/** What the mix little-lecturer stage asks of its room, and what the room does on stage changes. */
public interface MixStuStageRequester {
    UserStatusManager.UserItem getStudentInfoByUid(long uid);

    void onStuStageOn(long stuUid, BaseVideoAvatarView stuItem);

    <T> void onStuStageOff(long uid, T stuType);

    /** The student's avatar state before going on stage, restored on stage-off. */
    <T> T getStudentType(long uid);

    void showEncourageView1(HxStuCommonEncourage.UidListBean uidListBean);

    void showEncourageView2(HxStuCommonEncourage.UidListBean uidListBean);

    void dismissEncourageView();

    void openMic();

    void fastModeSwitchEnable(boolean enable);

    boolean isFastMode();

    void sendToPPt(String jsonObjectString, LcsModel lcsModel);
}
