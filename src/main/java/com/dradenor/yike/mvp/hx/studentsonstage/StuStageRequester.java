package com.dradenor.yike.mvp.hx.studentsonstage;

import android.view.SurfaceView;

import com.baidu.homework.common.net.model.v1.HxStuCommonEncourage;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;

/**
 * 学生上台（小讲师）组件向课堂要的东西，以及上台、下台、表扬时课堂要做的事。
 */
public interface StuStageRequester {
    void OnStuStageOn(long uid, HxLiveUserAvatarView view);

    void OnStuStageOff(long uid, HxLiveUserAvatarView.OtherStuType otherStuType);

    void showEncourageView1(HxStuCommonEncourage.UidListBean uidListBean);

    void showEncourageView2(HxStuCommonEncourage.UidListBean uidListBean);

    void dismissEncourageView();

    SurfaceView getStuSurfaceView(long uid);

    HxLiveUserAvatarView.OtherStuType getStudentType(long uid);

    UserStatusManager.UserItem getStudentInfoByUid(long uid);

    void openMic();

    void sendToPPt(String cmd);
}
