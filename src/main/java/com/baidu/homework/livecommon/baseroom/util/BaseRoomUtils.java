/*
 * Declares an empty final class with no fields or methods.
 */
package com.baidu.homework.livecommon.baseroom.util;

public final class BaseRoomUtils {
}
