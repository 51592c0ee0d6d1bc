package com.dradenor.yike.mvp.aioral.audio

import android.content.Context
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import java.util.Locale

/**
 * Speaks the page's own prompts ("didn't catch that", guides) with the device's text-to-speech.
 * The listener gets the text first, then completion, or an error when the device has no engine or
 * it fails; a newer [speak] or [stop] drops the older prompt without telling its listener.
 */
class AiOralLocalTtsPlayer(context: Context) {
    interface Listener {
        fun onText(text: String)
        fun onCompleted()
        fun onError(message: String)
    }

    private var ready = false
    private var failed = false
    private var pending: Triple<String, String, Listener>? = null
    private val listeners = HashMap<String, Listener>()
    private val tts: TextToSpeech = TextToSpeech(context.applicationContext) { status -> onInit(status) }

    init {
        tts.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onStart(utteranceId: String) = Unit

            override fun onDone(utteranceId: String) {
                take(utteranceId)?.onCompleted()
            }

            @Deprecated("Deprecated in Java")
            override fun onError(utteranceId: String) {
                take(utteranceId)?.onError("tts error")
            }

            override fun onError(utteranceId: String, errorCode: Int) {
                take(utteranceId)?.onError("tts error $errorCode")
            }
        })
    }

    /** Speaks [text] under [key]. */
    fun speak(key: String, text: String, listener: Listener) {
        synchronized(listeners) { listeners.clear() }
        listener.onText(text)
        when {
            failed -> listener.onError("tts unavailable")
            !ready -> pending = Triple(key, text, listener)
            else -> start(key, text, listener)
        }
    }

    fun stop() {
        pending = null
        synchronized(listeners) { listeners.clear() }
        tts.stop()
    }

    fun release() {
        stop()
        tts.shutdown()
    }

    private fun onInit(status: Int) {
        ready = status == TextToSpeech.SUCCESS
        failed = !ready
        if (ready) tts.language = Locale.CHINESE
        val waiting = pending ?: return
        pending = null
        if (ready) start(waiting.first, waiting.second, waiting.third) else waiting.third.onError("tts unavailable")
    }

    private fun start(key: String, text: String, listener: Listener) {
        synchronized(listeners) { listeners[key] = listener }
        if (tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, key) != TextToSpeech.SUCCESS) {
            take(key)?.onError("tts speak failed")
        }
    }

    private fun take(key: String): Listener? = synchronized(listeners) { listeners.remove(key) }
}
