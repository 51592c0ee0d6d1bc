package com.syronix.plugin.helper;

import com.syronix.plugin.model.AlriLixData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads an H5 interaction signal's JSON into an AlriLixData:
 * {"optype":1,"webBudelData":{"url":..,"pid":..,"display":{"liveArea":1}},...}. The whole JSON is
 * what the page is given.
 */
public final class H5ParseDataHelper {
    private H5ParseDataHelper() {
    }

    public static AlriLixData parseH5Data(String json) throws JSONException {
        JSONObject content = new JSONObject(json);
        AlriLixData data = new AlriLixData();
        data.opType = content.optInt("optype");
        data.data = json;
        JSONObject page = content.optJSONObject("webBudelData");
        if (page != null) {
            data.url = page.optString("url", "");
            data.pid = page.optInt("pid");
            JSONObject display = page.optJSONObject("display");
            if (display != null && display.optInt("liveArea") == 1) {
                data.inLectureArea = true;
                data.fullScreen = false;
            }
        } else {
            data.url = content.optString("url", "");
            data.pid = content.optInt("pid");
        }
        return data;
    }
}
