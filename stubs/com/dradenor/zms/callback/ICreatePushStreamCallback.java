// Stand-in for the maker's live stream engine (ZMS) (com.dradenor.zms.callback.ICreatePushStreamCallback): hears the push stream that an asynchronous create made.
package com.dradenor.zms.callback;

import com.dradenor.zms.engine_stream.ZmsEngineOutputStream;

public interface ICreatePushStreamCallback {
    void onResult(ZmsEngineOutputStream stream);
}
