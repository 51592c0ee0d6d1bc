package com.dradenor.yike.mvp.plugin.ppt.callback;

import lcs.model.LcsModel;

/** Told when a question's resources are ready, with the signal that waited for them. */
public interface ILoadSuccessCallback {
    void onLoadSuccess(LcsModel lastModel);
}
