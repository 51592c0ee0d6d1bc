package com.baidu.homework.service;

import lcs.model.LcsModel;

/** Traces a room signal through its layers; here the end of its handling by a business container. */
public interface IMvpSignalTrace {
    void trace2RealBizConsumeContainerConsumeEndLayer(LcsModel lcsModel);
}
