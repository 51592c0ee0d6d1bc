package com.baidu.homework.livecommon.baseroom.model;

import com.baidu.homework.livecommon.baseroom.flow.cache.InitCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.util.AppRuntime;

import java.util.HashMap;
import java.util.List;

import live.ai.cache.AiRoomInfoCache;

/**
 * Answers about a lesson's room from the cached entry data (InitCache, InitRoomCache): its type,
 * mode and ids. Room types: 1 and 2 three-screen (2 the half-screen layout), 3 the old MVP room,
 * 4, 5 and 7 to 10 the SaaS (mix) rooms, 6 the foreign room. Room mode 1 is the audit (guest)
 * room. Without cached data every answer is 0, empty or false.
 */
public class RoomData {

    private static TeachingInit init(long courseId, long lessonId) {
        return InitCache.getInstance().getValueForce(courseId, lessonId);
    }

    public static long getLiveRoomId(long courseId, long lessonId) {
        TeachingInit init = init(courseId, lessonId);
        return init == null || init.roomInfo == null ? 0 : init.roomInfo.liveRoomId;
    }

    public static int getRoomType(long courseId, long lessonId) {
        TeachingInit init = init(courseId, lessonId);
        return init == null || init.roomInfo == null ? 0 : init.roomInfo.roomType;
    }

    /** The room type the entry went in with (the init data's room type). */
    public static int getEnterType(long courseId, long lessonId) {
        return getRoomType(courseId, lessonId);
    }

    /** 1: the audit (guest) room. */
    public static int getCurrentRoomMode(long courseId, long lessonId) {
        TeachingInit init = init(courseId, lessonId);
        return init == null || init.roomInfo == null ? 0 : init.roomInfo.roomMode;
    }

    public static boolean isSaasType(int roomType) {
        return roomType == 4 || roomType == 5 || (roomType >= 7 && roomType <= 10);
    }

    public static boolean isSaasType(long courseId, long lessonId) {
        return isSaasType(getRoomType(courseId, lessonId));
    }

    public static boolean isHxType(int roomType) {
        return roomType == 6;
    }

    public static boolean isHxType(long courseId, long lessonId) {
        return isHxType(getRoomType(courseId, lessonId));
    }

    public static boolean isHalfType(int roomType) {
        return roomType == 2;
    }

    /** The SaaS rooms mix live and recorded teaching. */
    public static boolean isMixRoom(long courseId, long lessonId) {
        return isSaasType(getRoomType(courseId, lessonId));
    }

    /** A mix room shown in the three-screen layout (the Xiaolu courses). */
    public static boolean isMixScreen(long courseId, long lessonId) {
        TeachingInitroom initroom = InitRoomCache.getInstance().getValueForce(courseId, lessonId);
        return isMixRoom(courseId, lessonId) && initroom != null && initroom.courseInfo != null
                && initroom.courseInfo.isXiaoLuDev();
    }

    public static boolean isNm(long courseId, long lessonId) {
        TeachingInit init = init(courseId, lessonId);
        return init != null && init.isNm();
    }

    /** True when the AI room data of the lesson is cached (an AI room entry). */
    public static boolean isAiRoom(long courseId, long lessonId) {
        return AiRoomInfoCache.INSTANCE.getValueForce(courseId, lessonId) != null;
    }

    public static String getPolicyString(long courseId, long lessonId) {
        TeachingInit init = init(courseId, lessonId);
        return init == null || init.policy == null || init.isNm() ? "" : AppRuntime.getGson().toJson(init.policy);
    }

    /** The room's ids, type and mode, for the H5 pages and reports. */
    public static HashMap<String, Object> getRoomInfo(long courseId, long lessonId) {
        HashMap<String, Object> info = new HashMap<>();
        info.put("courseId", courseId);
        info.put("lessonId", lessonId);
        info.put("liveRoomId", getLiveRoomId(courseId, lessonId));
        info.put("roomType", getRoomType(courseId, lessonId));
        info.put("roomMode", getCurrentRoomMode(courseId, lessonId));
        return info;
    }

    /** The initroom entry of the given room, or null. */
    public static TeachingInitroom.RoomInfoItem getCurrentRoominfo(long courseId, long lessonId, long liveRoomId) {
        TeachingInitroom initroom = InitRoomCache.getInstance().getValueForce(courseId, lessonId);
        return findRoom(initroom, liveRoomId);
    }

    /** The type of the given room in the initroom data; 0 when it is not there. */
    public static int findRoomType(TeachingInitroom initroom, long liveRoomId) {
        TeachingInitroom.RoomInfoItem item = findRoom(initroom, liveRoomId);
        return item == null ? 0 : item.roomType;
    }

    /** True when the given room is the last one of the lesson's rooms. */
    public static boolean isLastRoomId(long courseId, long lessonId, long liveRoomId) {
        TeachingInitroom initroom = InitRoomCache.getInstance().getValueForce(courseId, lessonId);
        if (initroom == null || initroom.roomInfo == null || initroom.roomInfo.isEmpty()) {
            return false;
        }
        TeachingInitroom.RoomInfoItem last = initroom.roomInfo.get(initroom.roomInfo.size() - 1);
        return last != null && last.liveRoomId == liveRoomId;
    }

    /** The courseware that serves the given room: one listing it, else one that lists no room. */
    public static TeachingPreloading.CourseWareItem getCurCourseWare(TeachingPreloading preloading, long liveRoomId) {
        if (preloading == null || preloading.courseWare == null) {
            return null;
        }
        TeachingPreloading.CourseWareItem unbound = null;
        for (TeachingPreloading.CourseWareItem item : preloading.courseWare) {
            if (item == null) {
                continue;
            }
            List<Long> rooms = item.liveRoomIdList;
            if (rooms == null || rooms.isEmpty()) {
                if (unbound == null) {
                    unbound = item;
                }
            } else if (rooms.contains(liveRoomId)) {
                return item;
            }
        }
        return unbound;
    }

    private static TeachingInitroom.RoomInfoItem findRoom(TeachingInitroom initroom, long liveRoomId) {
        if (initroom == null || initroom.roomInfo == null) {
            return null;
        }
        for (TeachingInitroom.RoomInfoItem item : initroom.roomInfo) {
            if (item != null && item.liveRoomId == liveRoomId) {
                return item;
            }
        }
        return null;
    }
}
