/*
 * Builds the JSON strings sent back to the page after a media pick. One function builds a success
 * payload (code 200) and the other an error payload (code 400). Each first records the
 * pick-finished statistics event, with state 0 for success or 1 for error.
 */
package com.baidu.homework.action

import com.baidu.homework.utils.HallLogger
import com.dradenor.nlog.statistics.Statistics
import app.prefs3.PrefsFacade
import app.statcode.StatCodes
import app.config2.LiveCommonHelper
import org.json.JSONArray
import org.json.JSONObject

/**
 * Both entries share id 1 and a fixed 544x960 size whatever the actual media is; only the URLs
 * come from the arguments.
 */
fun mediaChooseResponse(imageUrl: String, mp4Url: String): String {
    Statistics.onNlogStatEvent(StatCodes.SHIM_RESULT_PICK_FINISHED_CODE.statId, "state", "0")

    val data = JSONArray()
    data.put(JSONObject().apply {
        put("type", "image")
        put("id", 1)
        put("url", imageUrl)
        put("width", 544)
        put("height", 960)
        put("mimetype", "image/jpg")
    })
    data.put(JSONObject().apply {
        put("type", "video")
        put("id", 1)
        put("url", mp4Url)
        put("width", 544)
        put("height", 960)
        put("mimetype", "video/mp4")
    })
    val result = JSONObject().apply {
        put("code", 200)
        put("msg", "success")
        put("data", data)
    }.toString()
    HallLogger.instance.info("MediaChooseVideoAction", "callback json :$result")

    // The result is committed under the picker's uniqueId followed by the current uid, so it is
    // kept per user. With a null or empty uniqueId nothing is saved.
    if (!MediaChooseVideoAction.uniqueId.isNullOrEmpty()) {
        PrefsFacade.putStringCommit(MediaChooseVideoAction.uniqueId + LiveCommonHelper.getInstance().uid, result)
    }
    return result
}


fun errorResponse(errorMsg: String): String {
    Statistics.onNlogStatEvent(StatCodes.SHIM_RESULT_PICK_FINISHED_CODE.statId, "state", "1")
    return JSONObject().apply {
        put("code", 400)
        put("msg", "$errorMsg")
        put("data", "")
    }.toString()
}
