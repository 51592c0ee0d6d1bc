package com.baidu.homework.activity.index;

import android.text.TextUtils;

import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;

import org.json.JSONObject;

/**
 * Stores the home switches that the gray-level answer carries in switchList, a JSON object, where
 * the home screens read them: homeTabShowTest ("1" forces the course tab on), homeShowByFullWebView
 * (1: the course tab is one full web page) and inspection (the review state sent with lesson
 * requests). A switch that the list leaves out keeps its stored value.
 */
public final class LiveSwitchProcessor {
    private LiveSwitchProcessor() {
    }

    public static void process(String switchList) {
        if (TextUtils.isEmpty(switchList)) {
            return;
        }
        JSONObject switches;
        try {
            switches = new JSONObject(switchList);
        } catch (Exception e) {
            return;
        }
        if (switches.has("homeTabShowTest")) {
            LivePreferenceUtils.putString(LiveCommonPreference.KEY_HOME_TAB_SHOW_TEST, switches.optString("homeTabShowTest"));
        }
        if (switches.has("homeShowByFullWebView")) {
            LivePreferenceUtils.putBoolean(LiveCommonPreference.KEY_HOME_SHOW_BY_FULL_WEB_VIEW,
                    switches.optInt("homeShowByFullWebView", 0) == 1 || switches.optBoolean("homeShowByFullWebView", false));
        }
        if (switches.has("inspection")) {
            LivePreferenceUtils.putString(LiveCommonPreference.KEY_INSPECTION, switches.optString("inspection"));
        }
    }
}
