package com.dradenor.yike.mvp.record.uiconfig;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceMarker;

/**
 * 按 UI 配置布置教室的容器：教室可用区域变化时按新尺寸（像素）重排。
 */
public interface IClassRoomContainerService extends ComponentServiceMarker {
    void resizeLayout(int width, int height);
}
