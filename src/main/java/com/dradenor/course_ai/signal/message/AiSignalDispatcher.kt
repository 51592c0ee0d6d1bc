package com.dradenor.course_ai.signal.message

import com.dradenor.course_ai.signal.AISignalDirectoryManager
import com.dradenor.course_ai.signal.AiInteractManager
import com.syronix.airclass.live.plugin.lcs.handler.SignalReceiver
import java.util.concurrent.CopyOnWriteArrayList
import lcs.model.LcsModel
import logging.Logger2

/**
 * AI 课的录播信令分发：视频播到某一时刻时，把 sig_time 不晚于该时刻、还没发出的信令按时间顺序交给互动管理。
 * 往回拖动时，从新位置起重新发。
 */
object AiSignalDispatcher {
    private val log = Logger2("AiSignalDispatcher", true)

    var parameter: SignalBuildParameter? = null
        private set
    private var rustOpenConnect = false
    private var signals: List<LcsModel> = emptyList()
    private var nextIndex = 0
    private var lastPosition = -1L

    /** The room's own receivers, by signal number; each due signal goes to them too. */
    private val receivers = HashMap<Int, CopyOnWriteArrayList<SignalReceiver>>()

    /** Registers a receiver for a signal number; a front receiver is told before the others. */
    @JvmStatic
    fun registerReceiver(sigNo: Int, front: Boolean, receiver: SignalReceiver?) {
        if (receiver == null) return
        val list = receivers.getOrPut(sigNo) { CopyOnWriteArrayList() }
        if (list.contains(receiver)) return
        if (front) list.add(0, receiver) else list.add(receiver)
    }

    @JvmStatic
    fun unRegisterReceiver(sigNo: Int, receiver: SignalReceiver?) {
        receivers[sigNo]?.remove(receiver)
    }

    @JvmStatic
    fun init(parameter: SignalBuildParameter, rustOpenConnect: Boolean) {
        this.parameter = parameter
        this.rustOpenConnect = rustOpenConnect
        reload()
    }

    /** Reads the signals again from the directory manager and starts over from the last position. */
    @JvmStatic
    fun reload() {
        val param = parameter ?: return
        AISignalDirectoryManager.initInRoomSync(param.courseId, param.lessonId, param.liveRoomId, param.signalFilePath, rustOpenConnect)
        signals = AISignalDirectoryManager.getSignals()
        nextIndex = 0
        val position = lastPosition
        lastPosition = -1L
        if (position >= 0) {
            skipTo(position)
        }
        log.d("reload", "signals=" + signals.size)
    }

    /** Sends every signal due by this play position. */
    @JvmStatic
    fun onPlayPosition(positionMs: Long) {
        if (positionMs < lastPosition) {
            skipTo(positionMs)
        }
        lastPosition = positionMs
        while (nextIndex < signals.size && signals[nextIndex].sigTime <= positionMs) {
            val signal = signals[nextIndex]
            nextIndex++
            AiInteractManager.onSignal(signal)
            receivers[signal.sigNo]?.forEach { it.onReceive(signal, signal.sigNo) }
        }
    }

    private fun skipTo(positionMs: Long) {
        val index = signals.indexOfFirst { it.sigTime >= positionMs }
        nextIndex = if (index < 0) signals.size else index
        lastPosition = positionMs
    }

    @JvmStatic
    fun release() {
        parameter = null
        receivers.clear()
        signals = emptyList()
        nextIndex = 0
        lastPosition = -1L
    }
}
