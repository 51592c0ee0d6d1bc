/*
 * Splits a JSON array string into three string fields while keeping the raw input; each setData
 * call clears the fields first, so values from an earlier call never survive a bad or short input.
 */
package app.upgrade;

import android.text.TextUtils;

import org.json.JSONArray;

import logging.DebugLog;

public class UpgradeWarnData {
    public String rawData = null;
    public String first = null;
    public String third = null;
    public String second = null;
    public String getRawData(){
        return rawData;
    }
    public void setData(String data) {
        DebugLog.debug("mspl","DebugUpgradeWarnData setData:" + data);
        rawData = data;
        first = null;
        third = null;
        second = null;
        if (TextUtils.isEmpty(rawData)) {
            return;
        }
        try {
            JSONArray array = new JSONArray(data);
            // Fewer than three elements, e.g. ["a","b"], leaves all three fields null; elements
            // past the third are ignored.
            if (array.length() < 3) {
                return;
            }
            first = array.getString(0);
            second = array.getString(1);
            third = array.getString(2);
        } catch (Throwable t) {
            DebugLog.error(t);
        }
    }
}
