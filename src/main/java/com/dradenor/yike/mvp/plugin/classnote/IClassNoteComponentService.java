/*
 * Contract for the class note component: start with a signal's interact and signal ids, end to
 * close it, and forwarded activity results.
 */
package com.dradenor.yike.mvp.plugin.classnote;

import android.content.Intent;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceMarker;

public interface IClassNoteComponentService extends ComponentServiceMarker {
    /**
     * 开始做题
     */
    void start(long interactId, long sigId);

    /**
     * 关闭做题组件
     */
    void end();


    void onActivityResult(int requestCode, int resultCode, Intent data);
}
