/*
 * Final class with no members, so it holds no state and cannot be subclassed.
 */
package com.baidu.homework.livecommon.baseroom.component.service;

public final class ComponentServiceUtil {
}
