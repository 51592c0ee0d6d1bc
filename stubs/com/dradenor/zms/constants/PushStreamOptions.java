// Stand-in for the maker's live stream engine (ZMS) (com.dradenor.zms.constants.PushStreamOptions): how a
// stream is pushed.
package com.dradenor.zms.constants;

import com.dradenor.zms.engine_stream.StreamAVSource;

public class PushStreamOptions {
    public String protocol;
    public boolean mediaInfoReliable;
    public StreamAVSource avSource;
    public ZmsEngineStreamDefinition definitionNo = ZmsEngineStreamDefinition.DEFINITION_HIGH;
}
