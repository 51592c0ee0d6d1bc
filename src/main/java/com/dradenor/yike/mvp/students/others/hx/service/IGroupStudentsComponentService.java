package com.dradenor.yike.mvp.students.others.hx.service;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceMarker;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.view.BaseAvatarView;

/**
 * Group student service contract. Each avatar taken through a query or borrow method is handed
 * back with returnUserAvatarView. queryStudentInfoByPosition expects an index below
 * configGroupStudentsSize. The String and long overloads of queryUserAvatarView look up by
 * streamId and uid respectively.
 */
public interface IGroupStudentsComponentService extends ComponentServiceMarker {
    /**
     * 获取小组的类型
     */
    int getMemberShowType();

    /**
     * 获取用户的使用的AvatarView
     * @param uid   uid唯一确定AvatarView
     * @param <AvatarView>  AvatarView
     * @return              用户对应的AvatarView
     */
    <AvatarView extends BaseAvatarView> AvatarView borrowAvatar(long uid);

    /**
     * 用户AvatarView的容器
     * @param uid   uid唯一确定AvatarView
     * @return      容器
     */
    @Deprecated
    FrameLayout findAvatarContainer(long uid);

    /**
     * 配置小组成员容器
     * @return  小组成员容器
     */
    ViewGroup queryGroupStudentContainer();

    /**
     * 根据streamId 获取对应的视图
     * @param studentId 学生的streamId
     * @return AvatarView
     */
    <AvatarView extends BaseAvatarView> AvatarView queryUserAvatarView(String studentId);

    /**
     * 根据uid 获取对应的视图
     * @param uid 学生uid
     * @return AvatarView
     */
    <AvatarView extends BaseAvatarView> AvatarView queryUserAvatarView(long uid);

    /**
     * 获取头像坑位的个数
     */
    int configGroupStudentsSize();

    /**
     * 查询头像视图对应的学生信息
     */
    UserStatusManager.UserItem queryStudentInfoByPosition(int index);

    /**
     * 暂时占用AvatarView，外部需要返还
     */
    <AvatarView extends BaseAvatarView> void returnUserAvatarView(AvatarView avatar);

    /**
     * 拉流
     */
    void pullStreamPrimarySpeak(String stream);


}
