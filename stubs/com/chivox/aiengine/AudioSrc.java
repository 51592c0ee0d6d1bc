// Stand-in for Chivox's speech scoring engine (com.chivox.aiengine.AudioSrc): where the audio to
// score comes from.
package com.chivox.aiengine;

import java.io.File;

public class AudioSrc {

    /** How audio is recorded. */
    public static class RecordParam {
        public int sampleBytes = 2;
        public int sampleRate = 16000;
        public File saveFile;
    }

    /** The device's microphone. */
    public static class InnerRecorder extends AudioSrc {
        public final RecordParam recordParam = new RecordParam();
    }
}
