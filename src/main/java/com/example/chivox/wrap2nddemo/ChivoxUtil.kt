/*
 * Gathers the Chivox wrapper's default recording values, the logger and tag that the sign
 * listeners also use, JSON parsing into StartConfig, and the signature request. The request is
 * asynchronous: sign hands its lambda to both the success and the error listener.
 */
package com.example.chivox.wrap2nddemo

import android.content.Context
import app.config2.LiveCommonHelper
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.utils.DirectoryManager
import com.dradenor.yike.ai.teaching.data.ReqChivoxSignData
import logging.Logger2
import org.json.JSONObject
import java.io.File

object ChivoxUtil {
    val logger = Logger2("AITeachingChivox", true)
    val tag = "ChivoxUtil"

    val defaultMode: Int
        get() = 1

    val defaultLowSeek = 50

    /**
     * The vad's reference duration (seconds) of a recording; 0 leaves the end of speech to the
     * silence detection alone.
     */
    fun getRefDuration(): Int {
        return 0
    }

    fun logException(e: Exception) {
        logger.e("exception", e.message)
    }

    fun uid(): String {
        return LiveCommonHelper.getInstance().uid3.toString()
    }


    fun testWavPath(): String {
        val wavFilePath = File(
            DirectoryManager.getDirectory(
                DirectoryManager.DIR.DATA
            ).absolutePath
        ).absolutePath + "/test.wav"
        logger.e("Test", "wav file path: $wavFilePath")
        return wavFilePath
    }

    fun parseStartConfig(jsonObject: JSONObject) :  StartConfig {
        // Missing keys fall back to the org.json defaults of 0 for the ints and an empty string
        // for unit, except speechLowSeek, which falls back to 50.
        val lowSeek = jsonObject.optInt("speechLowSeek", defaultLowSeek)
        val callbackType = jsonObject.optInt("callbackType")
        val uploadType = jsonObject.optInt("uploadType")
        val unit = jsonObject.optString("unit")
        return StartConfig(lowSeek, callbackType, uploadType, unit)
    }

    fun isQaOrDebug(): Boolean {
        return LiveCommonHelper.isQaOrDebug2()
    }

    fun sign(
        activity: Context,
        callback: (ReqChivoxSignData) -> Unit
    ) {
        // The error path also calls the callback, with an empty ReqChivoxSignData, so callers must
        // inspect the data to tell a failure apart.
        Net.post(
            activity,
            ReqChivoxSignData.Input.buildInput(),
            SignSuccessListener(callback),
            SignErrorListener(callback)
        )
    }

}
