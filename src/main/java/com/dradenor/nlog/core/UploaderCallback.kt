/*
 * Holds one upload listener and forwards upload start and finish events to it by posting them to
 * the application's main-thread handler.
 */
package com.dradenor.nlog.core

import android.app.Application
import android.os.Handler

import com.baidu.homework.common.statistics.IUploadCallback

object UploaderCallback {
    private var mMainHandler : Handler? = null
    private var mUploadCallback : IUploadCallback? = null

    /**
     * Call this before any upload event, because until then the handler is null and events are
     * dropped.
     */
    fun setUploadCallback(appContext : Application, callback : IUploadCallback?) {
        mMainHandler = Handler(appContext.mainLooper)
        mUploadCallback = callback
    }

    // Callbacks are delivered on the main thread
    internal fun onUploadStart(url: String, md5: String) {
        mMainHandler?.post { mUploadCallback?.onUploadStart(url, md5) }
    }

    internal fun onUploadFinished(url:String,md5:String,isSucc:Boolean){
        mMainHandler?.post {
            mUploadCallback?.onUploadFinished(url,md5,isSucc) }
    }
}
