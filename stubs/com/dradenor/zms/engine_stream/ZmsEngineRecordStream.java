// Stand-in for the maker's live stream engine (ZMS) (com.dradenor.zms.engine_stream.ZmsEngineRecordStream): a
// recording of a stream to a file; with no media, nothing is written.
package com.dradenor.zms.engine_stream;

public class ZmsEngineRecordStream {
    private final String path;
    private boolean recording;

    ZmsEngineRecordStream(String path) {
        this.path = path;
    }

    public boolean start() {
        recording = true;
        return true;
    }

    public void stop() {
        recording = false;
    }
}
