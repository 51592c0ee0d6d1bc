/*
 * Decides from a JSON preference whether this device gets the reduced experience for a stream
 * type. Switches named teacher, self and other can turn it off for types 1, 2 and 3. Otherwise the
 * device's Build.MODEL and Build.VERSION.RELEASE must both appear in one cached rule, and each
 * rule pairs a list of model names with a list of OS versions.
 */
package evtelin;

import android.os.Build;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import common.AppLog;
import app.prefs3.PrefsFacade;

public class ReduceExperienceConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Keyed by the model list, which ArrayList compares by content, so two rules with the same
     * models keep only the later version list. Being static, it is shared by every call.
     */
    private static Map<List<String>, List<String>> reduceRules = new HashMap<List<String>, List<String>>();

    public static boolean isReduceExperience(int streamType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(streamType)}, null, changeQuickRedirect, true, 26725, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        String configJson = PrefsFacade.getString("mercury_key_reduceBufferSwitchAndroid");
        try {
            AppLog.logger.e("reduce", "config data  " + configJson);
            if (!TextUtils.isEmpty(configJson)) {
                // The per-type switches are read on every call. The rule list is parsed only while
                // the cache is empty; nothing here clears it, so later list changes are not reread.
                JSONObject jsonObject = new JSONObject(configJson);
                String teacher = jsonObject.optString("teacher");
                String self = jsonObject.optString("self");
                String other = jsonObject.optString("other");
                // Only the string "0" turns a type off. A missing key reads as empty and leaves
                // the type on, as does any type outside 1 to 3. With {"self":"0"}, type 2 returns
                // false before any rule is read.
                if (streamType == 1) {
                    if ("0".equals(teacher)) {
                        return false;
                    }
                } else if (streamType == 2) {
                    if ("0".equals(self)) {
                        return false;
                    }
                } else if (streamType == 3 && "0".equals(other)) {
                    return false;
                }
                if (reduceRules.isEmpty()) {
                    JSONArray listJson = jsonObject.optJSONArray("list");
                    for (int i = 0; i < listJson.length(); i++) {
                        JSONObject subObject = listJson.optJSONObject(i);
                        JSONArray modeJson = subObject.optJSONArray("name");
                        JSONArray versionJson = subObject.optJSONArray("version");
                        addExperienceRule(modeJson, versionJson);
                    }
                }
            }
            // Reached with no rules, whether the preference was empty or its list held none, the
            // answer is false.
            if (reduceRules.isEmpty()) {
                return false;
            }
            String mode = Build.MODEL;
            String version = Build.VERSION.RELEASE;
            for (Map.Entry<List<String>, List<String>> entry : reduceRules.entrySet()) {
                List<String> modeList = entry.getKey();
                List<String> versionList = entry.getValue();
                // Example: a rule with name ["A1"] and version ["10"] matches only a device whose
                // MODEL is A1 and RELEASE is 10; the first matching rule wins.
                if (modeList.contains(mode) && versionList.contains(version)) {
                    AppLog.logger.e("reduce", "isReduceExperience true");
                    return true;
                }
            }
        } catch (Exception e) {
            // Any exception while parsing or matching is printed and the result is false; rules
            // added before it stay cached.
            e.printStackTrace();
        }
        return false;
    }

    private static void addExperienceRule(JSONArray modeJson, JSONArray versionJson) {
        if (PatchProxy.proxy(new Object[]{modeJson, versionJson}, null, changeQuickRedirect, true, 26726, new Class[]{JSONArray.class, JSONArray.class}, Void.TYPE).isSupported) {
            return;
        }
        List<String> modeList = new ArrayList<String>();
        List<String> versionList = new ArrayList<String>();
        for (int i = 0; i < modeJson.length(); i++) {
            // optString turns a numeric item into text, so a version given as 10 is stored as "10"
            // and can equal a release string.
            modeList.add(modeJson.optString(i));
        }
        for (int i = 0; i < versionJson.length(); i++) {
            versionList.add(versionJson.optString(i));
        }
        reduceRules.put(modeList, versionList);
    }
}
