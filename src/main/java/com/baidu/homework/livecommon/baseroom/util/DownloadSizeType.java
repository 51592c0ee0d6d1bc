package com.baidu.homework.livecommon.baseroom.util;

import com.meituan.robust.ChangeQuickRedirect;

public enum DownloadSizeType {
    /** 表示下载走重试 int*/
    DOWN_RETRY("re"),
    /** 首次下载, true：表示首次下载，false:非首次下载 boolean*/
    IS_FIRST("is"),
    /** 服务器返回hiidopout总大小，下载全部谱包大小 long*/
    TOTAL_REAL_SIZE("ctr"),
    /** 下载整个谱包 boolean*/
    IS_DOWN("isd"),
    /** 下载中途切换到新谱包 boolean*/
    NEW_DOWN("sw"),
    /** 所有的重试谱包总大小 long*/
    TOTAL_SIZE("ct"),
    /** 服务器返回的，UI皮肤大小 long */
    UI_SKIN_SIZE("cs"),
    /** 本地解压真实占用用户存储空间，UI皮肤大小 long */
    UI_SKIN_REAL_SIZE("csr"),
    /** 其他通用素材包（do2o，书法评测，拍照，vip头像等） long*/
    OTHER_SIZE("cc"),
    /** 本地解压真实占用用户存储空间，通用素材包大小 long */
    OTHER_REAL_SIZE("ccr"),
    /** 讲义资源 long */
    LECTURE_SIZE("cr"),
    /** 本地解压真实占用用户存储空间 讲义资源大小 long */
    LECTURE_REAL_SIZE("crr"),
    /** 教学方案包 long*/
    PROGRAM_SIZE("cp"),
    /** 本地解压真实占用用户存储空间，教学包大小 long */
    PROGRAM_REAL_SIZE("cpr"),
    /** Cocos资源 long */
    COCOS_SIZE("cb"),
    /** 本地解压真实占用用户存储空间，Cocos包大小 long */
    COCOS_REAL_SIZE("cbr");

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Short key for each size entry, set only by the constructor. It is package-private, so code
     * in this package reads it directly. The type named in each constant's comment is the kind of
     * value recorded under it.
     */
    String statKey;

    DownloadSizeType(String key) {
        this.statKey = key;
    }
}
