package evtelin;

import java.util.List;

import player.stream.SoundLevelBean;

/** An audio listener for the stream-engine tests that notes each sound level it hears ("self" or "others") in levels, and nothing else. */
final class SoundLevels {
    static AudioRecordListener into(List<String> levels) {
        return new AudioRecordListener() {
            @Override
            public void onAudioRecordCallback(byte[] data, int channels, int sampleRate, int encoding, int source, String streamId) {
            }

            @Override
            public void onStartSucess() {
            }

            @Override
            public void onStartError(String streamId) {
            }

            @Override
            public void onOthersSoundLevel(SoundLevelBean[] itemList) {
                levels.add("others");
            }

            @Override
            public void onSelfSoundLevel(String streamId, float level) {
                levels.add("self");
            }
        };
    }
}
