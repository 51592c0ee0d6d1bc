// Stand-in for the maker's live stream engine (ZMS) (com.dradenor.zms.constants.RecordStreamOptions): how a
// stream is recorded to a file.
package com.dradenor.zms.constants;

import com.dradenor.zms.engine_stream.StreamAVSource;

public class RecordStreamOptions {
    public boolean needAudioEncode;
    public boolean needVideoEncode;
    public int videoWidth;
    public int videoHeight;
    public StreamAVSource avSource;
}
