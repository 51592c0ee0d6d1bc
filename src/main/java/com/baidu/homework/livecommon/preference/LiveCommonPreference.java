package com.baidu.homework.livecommon.preference;

import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.livecommon.util.PreferenceValueUtils;

/**
 * Keys of the live app's common preferences. The namespace is the enum's simple name, so legacy
 * values live in "com.baidu.homework.LivePreference.LiveCommonPreference". The type of each default
 * matches the getter its callers use (Boolean for getBoolean, Integer for getInt, String for
 * getString; null for objects and string sets).
 */
public enum LiveCommonPreference implements LivePreferenceUtils.DefaultValueInterface {
    KEY_AI_PREVIEW("0"),
    KEY_CITY_LIST_INFO(null),
    KEY_CONFIG_SET(""),
    KEY_EMULATOR_NEED_DETECT(false),
    KEY_ENTER_ROOM_NO_ERROR(false),
    KEY_FIND_BUBBLE(null),
    KEY_GET_NEW_SKU_CATE(null),
    KEY_GET_SKU_CATE(null),
    KEY_GOTO_COURSE_FE(false),
    KEY_GRAYPLEVEL(null),
    KEY_GRAYPLEVEL_USERCENTER_URL(""),
    KEY_HASSHOW_SHITING_COUNTDOWN_POP(null),
    KEY_HOME_SHOW_BY_FULL_WEB_VIEW(false),
    KEY_HOME_TAB_SHOW_TEST(""),
    KEY_IMP_JUMP_OTHER_APP_SWITCH(0),
    KEY_INSPECTION(""),
    KEY_IS_SHOW_COURSE_BUBBLE(false),
    /** -1: not yet decided; ScreenUtils.isTablet stores 0 or 1. */
    KEY_IS_TABLET(-1),
    KEY_JUMP_POPUP_IS_SHOW(null),
    KEY_LIVE_BUBBLE_TIPS(null),
    KEY_LIVE_COURSE_MARK(null),
    KEY_LIVE_EVLUEATE_DIALOG(0),
    KEY_LIVE_FEEDBACK_URL(""),
    KEY_LIVE_GRADE_NAME(""),
    KEY_LIVE_GTC_FORCE_ONE(false),
    KEY_LIVE_IS_FIRST_ENTER(true),
    KEY_LIVE_LAST_TIME_SHOW_SELECT_GRADE_DIALOG(0L),
    KEY_LIVE_LOCATION_INFO(""),
    KEY_LIVE_LOGIN_USERS(""),
    KEY_LIVE_PERMISSION_SHOW(null),
    KEY_LIVE_PLAYBACK_LOW_DEVICE_SHOW(null),
    KEY_LIVE_REALNAME_DIALOG(0),
    KEY_LIVE_REALNAME_DIALOG_SHOWED_UIDS(null),
    KEY_LIVE_REALNAME_SHOW_UIDS(null),
    KEY_LIVE_SEARCH_HOT_INFO(null),
    KEY_LIVE_SELL_USE_WEB_CASE(0),
    KEY_LIVE_SHOW_AD_DIALOG_BEAN(null),
    KEY_LIVE_SHOW_LOGIN_PAGE_SELECT_GRADE(false),
    KEY_LIVE_SHOW_MAIN_PAGE_SELECT_GRADE(false),
    KEY_LIVE_UPDATE_ID(0),
    KEY_LIVE_UPGRADE_TIPS_RECORD(null),
    KEY_LIVE_USER_FIRST_START(false),
    KEY_LIVE_USER_LOGIN_STATE(0),
    KEY_LIVE_USER_REGISTER_STATE(false),
    KEY_LIVE_USER_SUPPORT_54_EDU_SYSTEM(false),
    KEY_LIVE_USE_NEW_VOICE_SWITCH(false),
    KEY_LIVE_USE_X5_CORE_WEB(false),
    KEY_MSA_OAID_ORIGIN_VALUE(""),
    KEY_MSA_OAID_VALUE(""),
    KEY_PAGE_URL_FULL_WEB_VIEW(""),
    KEY_PLAYBACK_SHOW_CHOOSE_PLAYBACK_GUIDE(false),
    KEY_PLAYBACK_SHOW_NEW_SIGN_NEW_GUIDE(false),
    KEY_PRIVACY_TIP(false),
    KEY_SELL_USE_CACHE_CONTROLLER(false),
    KEY_SHIP_HOST_IDENTIFIER(""),
    KEY_SHOW_INDEX_AUTO_LOGIN_DIALOG(true),
    KEY_SHOW_INDEX_AUTO_LOGIN_DIALOG_NUM(""),
    KEY_STUDY_TASK(0),
    SCORESHOP_CLICKED(false),
    VIDEO_PLAY_GUIDE(false);

    static String namespace;
    private final Object defaultValue;

    LiveCommonPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String getKey() {
        return PreferenceValueUtils.getEnumName(this);
    }

    @Override
    public String getNameSpace() {
        if (namespace == null) {
            namespace = getDeclaringClass().getSimpleName();
        }
        return namespace;
    }

    @Override
    public boolean isUser() {
        return PreferenceValueUtils.isStoredAsEnum(this);
    }
}
