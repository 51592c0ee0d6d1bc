package com.dradenor.yike.mvp.evvelia.core.download;

/**
 * The kinds of lesson resources ("sourceType" of the room's resource list) and their groups.
 */
public final class ResourcesType {

    public static final int TEMPLATE = 1;
    public static final int PPT = 2;
    public static final int COMMON = 5;
    public static final int UI_CONFIG = 9;
    public static final int RECORD_SIGNAL = 10;
    public static final int SKIN_IN_CLASS = 11;
    public static final int SKIN_PRE = 12;
    public static final int PREVIEW_PIC = 13;
    public static final int SKIN_IN_CLASS_CURRENCY = 14;
    public static final int SKIN_PRE_CURRENCY = 15;
    public static final int PLAYBACK_THUMBNAIL = 16;
    public static final int SKIN_AI_BX = 17;
    /** The H5 courseware containers. */
    public static final int CONTAINER_H5 = 82;
    public static final int CONTAINER_NATIVE = 84;
    public static final int CONTAINER_MIX = 86;
    /** The Cocos engine's resource bundle (used as downloaded, not unpacked). */
    public static final int LBP_BUNDLE = 352;
    /** The Cocos engine's program package. */
    public static final int LBP_CPK = 353;
    /** The Cocos engine's framework package. */
    public static final int LBP_FRAMEWORK = 354;
    /** Per-question resources of mix rooms are split by question (tid): types 300 to 399. */
    public static final int MIX_RANGE_START = 300;
    public static final int MIX_RANGE_END = 399;

    private ResourcesType() {
    }

    public static boolean isContainerResource(int type) {
        return type == CONTAINER_H5 || type == CONTAINER_NATIVE || type == CONTAINER_MIX;
    }

    public static boolean isLbpBundleResource(int type) {
        return type == LBP_BUNDLE;
    }

    public static boolean isLbpCPKResource(int type) {
        return type == LBP_CPK || type == LBP_FRAMEWORK;
    }

    public static boolean isRecordSignal(int type) {
        return type == RECORD_SIGNAL;
    }

    /** Whether the type is split by question in mix rooms. */
    public static boolean isMixResourceRange(int type) {
        return type >= MIX_RANGE_START && type <= MIX_RANGE_END;
    }

    /** What the room needs first: template, common files, UI config, signals and the container. */
    public static boolean isInHighPriorityList(int type) {
        return type == TEMPLATE || type == COMMON || type == UI_CONFIG || type == RECORD_SIGNAL
                || type == CONTAINER_NATIVE;
    }
}
