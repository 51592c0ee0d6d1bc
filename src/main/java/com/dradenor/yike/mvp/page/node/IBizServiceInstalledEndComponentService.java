/*
 * Marker interface extending ComponentServiceMarker; it declares no methods of its own.
 */
package com.dradenor.yike.mvp.page.node;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceMarker;

public interface IBizServiceInstalledEndComponentService extends ComponentServiceMarker {
}
