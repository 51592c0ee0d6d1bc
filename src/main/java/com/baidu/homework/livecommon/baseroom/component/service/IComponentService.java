package com.baidu.homework.livecommon.baseroom.component.service;

/**
 * Marks the interface a room component service offers to other components (they look the
 * service up by that interface).
 */
public interface IComponentService extends ComponentServiceMarker {
}
