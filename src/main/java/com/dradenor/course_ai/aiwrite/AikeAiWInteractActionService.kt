/*
 * Connects an AI-lesson interactive question to the audio services found through
 * ControllerProvider. Microphone frames are forwarded to sendRecordedFrame, and audio data from
 * onLcsAudioData goes to the play service or the decode service according to audioType. Both
 * playback paths report completion only through notifyAudioPlayEnd. The service fields stay null
 * until initZmsSoundSdk and initZmsDecode run, and the null-safe calls drop incoming audio until
 * then.
 */
package com.dradenor.course_ai.aiwrite

import com.dradenor.course_ai.player.interfacePlayer.IAIPlayService
import com.dradenor.yike.mvp.aiwrite.AbsAiWInteractActionService
import com.dradenor.yike.mvp.people.IAudioPlayDecodeListener
import com.dradenor.yike.mvp.people.IAudioPlayListener
import com.dradenor.yike.mvp.people.IAudioSpeakDecodeService
import com.dradenor.yike.mvp.people.IAudioSpeakService
import controller.ComponentProvider
import controller.ControllerProvider
import player.stream.SoundLevelBean
import evtelin.AudioRecordListener

/**
 * AI 课互动题的音频实现：转发录音数据，并通过 IAudioSpeakService / IAudioSpeakDecodeService 播放下发的音频。
 */
class AikeAiWInteractActionService(
    controllerProvider: ComponentProvider,
    courseId: Long,
    lessonId: Long
) : AbsAiWInteractActionService(controllerProvider, courseId, lessonId) {

    // region 叶子专属状态
    private var audioService: IAudioSpeakService? = null
    /**
     * Decode-path service, used when audioType is 2; null until initZmsDecode looks it up.
     */
    private var decodeService: IAudioSpeakDecodeService? = null
    /**
     * Holds the listener created in attachAudioRecorder; detachAudioRecorder sets it back to null.
     */
    private var audioRecordListener: AudioRecordListener? = null
    // endregion

    private fun playService(): IAIPlayService? {
        // Looked up on every call rather than cached, so it returns whatever the provider holds at
        // that moment, or null.
        return ControllerProvider.getInstance().findServiceByInterface(IAIPlayService::class.java)
    }

    // region 抽象方法实现 —— 音频能力
    override fun initZmsSoundSdk() {
        audioService = ControllerProvider.getInstance().findServiceByInterface(IAudioSpeakService::class.java)
        // Only endPlayPeopleCall is forwarded; start, append and error callbacks do nothing, so a
        // playback error does not call notifyAudioPlayEnd.
        audioService?.initPlayAudio(object : IAudioPlayListener {
            override fun endPlayPeopleCall() {
                notifyAudioPlayEnd()
            }

            override fun startPlayAppendPeopleCall() {}
            override fun endPlayAppendPeopleCall() {}
            override fun endPlayErrorCall() {}
        })
    }

    override fun initZmsDecode() {
        decodeService =
            ControllerProvider.getInstance().findServiceByInterface(IAudioSpeakDecodeService::class.java)
        decodeService?.initDecoderAudio(object : IAudioPlayDecodeListener {
            override fun endDecodePeopleCall() {
                notifyAudioPlayEnd()
            }

            override fun startDecodeAppendPeopleCall() {}
            override fun endDecodeAppendPeopleCall() {}
            override fun endDecodeErrorCall() {}
        })
    }

    override fun attachAudioRecorder() {
        val owner = playService()
        // Without the play service there is no recorder to attach to, so the method logs and
        // returns before creating the listener.
        if (owner == null) {
            getL().i("tag5", "AI课录音失败：IAIPlayService 未就绪")
            return
        }

        val listener = object : AudioRecordListener {
            override fun onStartError(extParams: String?) {}
            override fun onStartSucess() {}
            override fun onSelfSoundLevel(streamId: String?, soundLevel: Float) {}
            override fun onOthersSoundLevel(zegoSoundLevelInfos: Array<out SoundLevelBean>?) {}

            // Sample rate, channel count, bit depth, type and extParams are all ignored; the raw
            // bytes, possibly null, are passed on as they are.
            override fun onAudioRecordCallback(
                data: ByteArray?,
                sampleRate: Int,
                channelCount: Int,
                bitDepth: Int,
                type: Int,
                extParams: String?
            ) {
                // 只转发音频数据
                sendRecordedFrame(data)
            }
        }
        audioRecordListener = listener
        // The listener is added before startAudioListener, so frames produced as soon as listening
        // starts already have a receiver.
        owner.addAudioRecordListener(listener)
        owner.startAudioListener(null)
    }

    override fun detachAudioRecorder() {
        // If the play service is gone, nothing is stopped, but the stored listener is still
        // cleared.
        playService()?.stopAudioListener()
        audioRecordListener = null
    }

    override fun onLcsAudioData(data: ByteArray, isChatEnd: Boolean) {
        // audioType 2 routes to the decoder and 1 to the player; any other value drops the data.
        // isChatEnd is passed through unchanged.
        when (audioType) {
            2 ->
                decodeService?.appendDecodeData(data, isChatEnd)
            1 ->
                audioService?.appendPlayData(data, isChatEnd)
        }
    }

    /**
     * Stops the current playback, then registers a fresh listener so a later playback can still
     * report its end through notifyAudioPlayEnd.
     */
    override fun dealStopAudioPlay() {
        audioService?.stopPlayerAudio()
        audioService?.initPlayAudioNoEngin(object : IAudioPlayListener {
            override fun startPlayAppendPeopleCall() {}
            override fun endPlayAppendPeopleCall() {}
            override fun endPlayErrorCall() {}
            override fun endPlayPeopleCall() {
                notifyAudioPlayEnd()
            }
        })
    }

    override fun dealStopTxPlay() {
        // Both the decode stream and the stopTxPeoplePlay path are stopped before the decoder
        // listener is registered again.
        decodeService?.stopDecodeAudio()
        decodeService?.stopTxPeoplePlay()
        decodeService?.initDecoderAudioNoZms(object : IAudioPlayDecodeListener {
            override fun startDecodeAppendPeopleCall() {}
            override fun endDecodeAppendPeopleCall() {}
            override fun endDecodeErrorCall() {}
            override fun endDecodePeopleCall() {
                notifyAudioPlayEnd()
            }
        })
    }
    // endregion

    // region 抽象方法实现 —— 生命周期
    override fun onLifecyclePause() {
        // Only the player path (audioType 1) is paused and resumed; decoder playback is not
        // touched by lifecycle changes.
        if (audioType == 1) {
            audioService?.pausePlayerAudio()
        }
    }

    override fun onLifecycleResume() {
        if (audioType == 1) {
            audioService?.resumePlayerAudio()
        }
    }
    // endregion
}
