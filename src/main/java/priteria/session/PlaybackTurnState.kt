package priteria.session

/**
 * One speak turn of the avatar, keyed by reqId or speechId: whether it started, the last audio
 * playout position it carried, when its final speak arrived, and which end (drained or timeout) it
 * reached.
 */
class PlaybackTurnState(var reqId: String?, var speechId: Int?) {
    var didStartSpeak = false
    var didReceiveAnyAudioPacketInTurn = false
    var lastAudioPlayoutUs = -1L
    var finalSpeakReceived = false
    var finalSpeakReceivedAtMs = 0L
    var playbackDrainedFired = false
    var playbackDrainTimeoutFired = false
    var playbackDrainPendingLogCounter = 0L
}
