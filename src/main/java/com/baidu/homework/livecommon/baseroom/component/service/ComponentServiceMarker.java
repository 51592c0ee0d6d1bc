/*
 * Empty interface; implementing it only tags a type and adds no methods.
 */
package com.baidu.homework.livecommon.baseroom.component.service;

public interface ComponentServiceMarker {
}
