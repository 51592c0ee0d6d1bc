package com.dradenor.yike.mvp.plugin.ppt.input;

import com.baidu.homework.common.net.model.v1.PreLoadData;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.mvp.data.UserStatusManager;

/**
 * What the courseware plugin knows of its room: the lesson and its ids, the courseware's path
 * (a local folder or a web address), the preload data, the roster, and whether X5 renders it.
 */
public class PPTInfo {
    public final LiveBaseActivity activity;
    public final long lessonId;
    public final long courseId;
    public final long classId;
    public final long liveRoomId;
    public final long groupId;
    public final String pathInfo;
    public final PreLoadData preLoadData;
    public final UserStatusManager userStatusManager;
    public final boolean useX5Kit;

    public PPTInfo(LiveBaseActivity activity, long lessonId, long courseId, long classId, long liveRoomId, long groupId,
                   String pathInfo, PreLoadData preLoadData, UserStatusManager userStatusManager, boolean useX5Kit) {
        this.activity = activity;
        this.lessonId = lessonId;
        this.courseId = courseId;
        this.classId = classId;
        this.liveRoomId = liveRoomId;
        this.groupId = groupId;
        this.pathInfo = pathInfo;
        this.preLoadData = preLoadData;
        this.userStatusManager = userStatusManager;
        this.useX5Kit = useX5Kit;
    }
}
