package com.dradenor.yike.mvp.plugin.lianmai.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceMarker;
import com.dradenor.yike.mvp.data.UserStatusManager;

import lcs.model.LcsModel;

/** Video on-mic with the teacher: closed by a stream's signal, told of other students' status. */
public interface IBaseVideoInteractComponentService extends ComponentServiceMarker {
    void close(String streamId, LcsModel model);

    void updateOtherUserStatus(UserStatusManager.UserItem otherUserItemState);
}
