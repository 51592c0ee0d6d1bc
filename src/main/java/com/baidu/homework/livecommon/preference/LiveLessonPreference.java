package com.baidu.homework.livecommon.preference;

import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.livecommon.util.PreferenceValueUtils;

/**
 * Keys of the live lessons' preferences (the intelligent-concern config and answers, the
 * in-class test tips), in the "LiveLessonPreference" namespace.
 */
public enum LiveLessonPreference implements LivePreferenceUtils.DefaultValueInterface {
    KEY_LIVE_INTELLIGENT_CONCERN_CONFIG(""),
    KEY_LIVE_INTELLIGENT_CONCERN_CONFIG_URL(""),
    KEY_LIVE_INTELLIGENT_CONCERN_ANSWER_INFO(""),
    KEY_LIVE_TEST_ANSWER_LOOK_TIPS(false);

    static String namespace;
    private final Object defaultValue;

    LiveLessonPreference(Object defaultValue) {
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
