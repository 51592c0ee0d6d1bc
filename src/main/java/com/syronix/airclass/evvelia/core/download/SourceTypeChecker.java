/*
 * Names the numeric resource types and offers one equality test per type. DownloadPaths and
 * DownloadInfo2 use these to choose directories, keys and the PPT type.
 */
package com.syronix.airclass.evvelia.core.download;

import java.util.ArrayList;

/**
 * 类文件分类：标准模板、ppt、回放数据包、回放音视频等资源、公共资源/模板、好奇心课堂
 *
 */
public class SourceTypeChecker {

    public static final int TYPE_TEMPLATE_STANDARD = 1; //标准模板
    public static final int TYPE_PPT = 2; //ppt
    public static final int TYPE_PLAYBACK_DATA = 3; //回放数据包
    public static final int TYPE_PLAYBACK_MEDIA = 4; //回放媒体资源
    public static final int TYPE_COMMON = 5;//公共资源/模板
    /**
     * Types 7 and 8 are private, so callers reach them only through isType7 and isType8. No
     * constant exists for 6.
     */
    private static final int TYPE_CURIOSITY = 7;//好奇心课堂
    private static final int TYPE_CONSTRUCTION = 8;//思维构建课堂

    public static ArrayList<Integer> integerList = new ArrayList<Integer>() {};

    public static boolean isType1(int type) {
        return type == TYPE_TEMPLATE_STANDARD;
    }

    public static boolean isType2(int type) {
        return type == TYPE_PPT;
    }

    public static boolean isType3(int type) {
        return type == TYPE_PLAYBACK_DATA;
    }

    public static boolean isType4(int type) {
        return type == TYPE_PLAYBACK_MEDIA;
    }

    public static boolean isType5(int type) {
        return type == TYPE_COMMON;
    }

    public static boolean isType7(int type) {
        return type == TYPE_CURIOSITY;
    }

    public static boolean isType8(int type) {
        return type == TYPE_CONSTRUCTION;
    }

}
