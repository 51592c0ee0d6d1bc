// Stand-in for the maker's speech scoring library (com.dradenor.voice.v1.evaluate.Constant): where
// the audio to score comes from.
package com.dradenor.voice.v1.evaluate;

public final class Constant {

    private Constant() {
    }

    public enum SourceTypeEnum {
        RECORDER,
        FILE_DATA,
        STREAM_DATA
    }
}
