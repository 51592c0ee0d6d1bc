// Stand-in for the maker's live stream engine (ZMS) (com.dradenor.zms.engine_stream.StreamAVSource): the audio
// and video a preview, push or record takes.
package com.dradenor.zms.engine_stream;

public class StreamAVSource {
    final Object origin;

    StreamAVSource(Object origin) {
        this.origin = origin;
    }
}
