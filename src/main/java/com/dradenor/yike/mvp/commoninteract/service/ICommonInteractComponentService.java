package com.dradenor.yike.mvp.commoninteract.service;

import android.content.Intent;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceMarker;

/**
 * 通用互动题服务：页面结果（如拍照）交给正在作答的题目。
 */
public interface ICommonInteractComponentService extends ComponentServiceMarker {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
