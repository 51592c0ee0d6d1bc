package com.dradenor.yike.mvp.plugin.plugin.logout.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceMarker;

//多端登录
public interface IForceLogoutComponentService extends ComponentServiceMarker {
}
