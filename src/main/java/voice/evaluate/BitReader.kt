package voice.evaluate

/**
 * Where a recognition's audio comes from: [position] 1 means the caller feeds the audio, any
 * other value records from the microphone; [label] names the caller in the request.
 */
class BitReader {
    var position: Int = 0

    var label: String = ""
}
