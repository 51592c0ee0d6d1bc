// Stand-in for the maker's live stream engine (ZMS) (com.dradenor.zms.callback.ICreatePreviewCallback): hears the preview that an asynchronous create made.
package com.dradenor.zms.callback;

import com.dradenor.zms.engine_stream.ZmsEnginePreview;

public interface ICreatePreviewCallback {
    void onResult(ZmsEnginePreview preview);
}
