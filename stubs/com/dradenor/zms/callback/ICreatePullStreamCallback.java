// Stand-in for the maker's live stream engine (ZMS) (com.dradenor.zms.callback.ICreatePullStreamCallback): hears the pull stream that an asynchronous create made.
package com.dradenor.zms.callback;

import com.dradenor.zms.engine_stream.ZmsEngineInputStream;

public interface ICreatePullStreamCallback {
    void onResult(ZmsEngineInputStream stream);
}
