package com.baidu.homework.common;

import com.baidu.homework.common.utils.PreferenceUtils;

/** Preference keys of the common core, each with its default value. */
public enum CommonPreference implements PreferenceUtils.DefaultValueInterface {
    TIPSNO(""),
    SWITCH_TIPS(false),
    ENABLE_TIPS(false),
    KEY_LATEST_PRIVACY_RESPONSE(""),
    KEY_CURRENT_PRIVACY_VERSION(0L),
    KEY_PRIVACY_TIP(false),
    USER_ITEM_SHOPPING_MALL_CLICKED_REDPOINT(""),
    KEY_CUID(""),
    DP_CUID(""),
    KEY_APPEAL_ID(""),
    USE_WEBP(false),
    SERVER_VC_NAME(""),
    PHOTO_WIDTH(0),
    PHOTO_QUALITY(0),
    PHOTO_BLUR(0),
    KEY_WEB_UA(""),
    /** Whether live pages use the new web cache; the live room sets it to -1 when it closes. */
    HYBRID_LIVE_USE_NEW_CACHE(0);

    private final Object defaultValue;

    CommonPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String getNameSpace() {
        return "CommonPreference";
    }
}
