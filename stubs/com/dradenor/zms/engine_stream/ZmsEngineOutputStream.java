// Stand-in for the maker's live stream engine (ZMS) (com.dradenor.zms.engine_stream.ZmsEngineOutputStream): a
// stream pushed to the room. Connecting reports success; nothing is sent.
package com.dradenor.zms.engine_stream;

public class ZmsEngineOutputStream {
    private final ZmsEngine engine;
    private final String name;
    private boolean audioMuted;
    private boolean videoMuted;
    private boolean publishing;

    ZmsEngineOutputStream(ZmsEngine engine, String name) {
        this.engine = engine;
        this.name = name;
    }

    public void connect() {
        engine.post(() -> engine.listener().onOutputStreamConnected(engine, this));
    }

    public void start() {
        publishing = true;
    }

    public void publish() {
        publishing = true;
    }

    public void stop() {
        publishing = false;
    }

    public void mutePushAudio(boolean mute) {
        audioMuted = mute;
    }

    public void mutePushVideo(boolean mute) {
        videoMuted = mute;
    }

    public void highQuality(boolean high) {
    }
}
