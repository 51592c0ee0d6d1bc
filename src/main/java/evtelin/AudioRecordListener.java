/*
 * Receives recorded audio samples tagged with a stream id, the outcome of starting the recorder,
 * and sound levels.
 */
package evtelin;

import player.stream.SoundLevelBean;

public interface AudioRecordListener {
    void onAudioRecordCallback(byte[] data, int channels, int sampleRate, int encoding, int source, String streamId);

    void onStartSucess();

    void onStartError(String streamId);

    void onOthersSoundLevel(SoundLevelBean[] itemList);

    void onSelfSoundLevel(String streamId, float level);
}
