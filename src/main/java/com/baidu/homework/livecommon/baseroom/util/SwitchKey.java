package com.baidu.homework.livecommon.baseroom.util;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 服务器下发开关源，新加的从这添加
 */
public enum SwitchKey {
    /** long*/
    WATER_MASK("watermarkStatus"),
    /** int*/
    COUNTDOWNSWITCH("countDownSwitch"),
    /** boolean*/
    CASTSCREENSWITCH("castScreenSwitch"),
    /** int*/
    CHATSWITCH("chatSwitch"),
    /** boolean*/
    INTELLIGENCE("intelligentAttentionSwitch"),
    /** boolean*/
    HARD_DECODE("hardDecodeSwitch"),
    /** boolean*/
    CDN_DOT("cdnDotSwitch"),
    /** boolean*/
    MAP("mapSwitch"),
    /** boolean */
    CONVENTION("conventionSwitch"),
    /** boolean*/
    REAL_NAME("popupStatus"),
    /** boolean*/
    MIC("micSwitch"),
    /** boolean 是否使用离线缓存*/
    LIVE_CACHE("liveCacheSwitch"),
    /** boolean 是否显示签到*/
    SIGN("signSwitch"),
    /** boolean 口语集评开关*/
    SPEAK_COLLECTION_SWITCH("newSpeech"),
    /** boolean 线上分解版状态检查开关*/
    STATUS_CHECK("statusCheckSwitch"),
    /** boolean 演播室*/
    STAGE("autoLeaveYteacherSwitch"),
    /** int 执行多流逻辑默认值0 0-单流（走IALiveEngine 默认走这个），1-越洋（走IAMultiWrapper) 2-新多流(走自研多流) */
    MULTI_STREAM_SWITCH("multiStreamSwitch"),
    /** boolean 半身T/自研RTC开关默认关闭 */
    HALF_STREAM_RTC_SWITCH("banshenRTC"),
    /** 得分授权开关 */
    SCORE_PERMISSION("scorePermission"),
    /**推荐开关*/
    RECOMMENDSWITCH("showRecommendSwitch"),
    /**关注开关*/
    FOCUSSWITCH("showAttentionSwitch"),
    /** 课程简介 开关*/
    COURSEINTROSWITCH("courseintroSwitch"),
    /** 购课弹窗 开关*/
    MARKETINGPOPUPSWITCH("marketingPopup"),
    /**课程咨询开关*/
    COURSECONSULTSWI("courseConsult"),
    /** 公开课直播间是否使用RTC */
    IMC_ROOM("IMCLiveRoom"),
    /**imp跳转开关*/
    IMPADSWITCH("impSwitch"),
    /** 首页倒计时入口是否打开*/
    MARKETCOUNTDOWNTOAST("marketCountDownToast"),
    /** 互动课跳转PK*/
    GROUP_V2_PK("Groupv2pk"),
    /** 作业扫码提交总开关*/
    HOMEWORK_SWITCH("homeworkSwitch"),
    /*是否做拍照预加载配置开关*/
    PHOTOSIGNINCONFIG_SWITCH("PhotoSigninConfig"),
    /*是否展示举手*/
    HAND_RAISE("raiseHandStatus"),
    /*云端口语中某个班是否是班学版*/
    IS_BANXUE("isJzBanxue"),
    /**是否显示课程评价*/
    SHOW_COURSE_EVALUATE("classFeedback"),
    /**是否允许抓取推流*/
    ALLOW_READ_PUSH_STREAM("allowPushStream"),
    /**是否显示热词表情*/
    SHOW_EMOJI_HOT_CHAT("emotWords"),
    /**是否直播总结*/
    LU_BO_SUMMARY("luboSummary"),
    /**是否停止心跳*/
    STOP_HEART_BEAT("stopClassHeartbeat"),
    /**视立方是否开启会议模式（旧“投屏”转会议）*/
    MEETING_MODE("meetingMode"),
    /**视立方默认是否开启语音（替换排麦）*/
    DEFAULT_AUDIO("defaultAudio"),
    /*展示课程页头像和用户信息*/
    SHOW_PERSONAL_TITLE("showPersonalTitle"),
    /** 是否需要在电话会议进行屏幕共享时强制打开相机*/
    SPEED_MODE_FORCE_OPEN_CAMERA("speedModeForceOpenCamera"),
    /** 回放是否需要展示上次观看位置 */
    RESET_PLAYBACK_PROGRESS("resetPlaybackProcess"),;

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The string the server sends. SwitchConfigUtils matches it against item names with equals, so
     * spelling and case must match exactly, e.g. "Groupv2pk" and "IMCLiveRoom". Only this string
     * is matched, never the constant name.
     */
    String key;

    SwitchKey(String key) {
        this.key = key;
    }

    /***
     * 获取服务器返回的key
     */
    public String getKey() {

        // Most switches are read as 0 or 1 through isSwitchEnabled. MULTI_STREAM_SWITCH takes 0, 1
        // or 2 and needs getSwitchStatus, because isSwitchEnabled treats 2 as off.
        return key;
    }
}
