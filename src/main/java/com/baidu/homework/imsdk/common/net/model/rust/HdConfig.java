package com.baidu.homework.imsdk.common.net.model.rust;

/** How an AI class opens its interactive segments: open type, segment order and question info (JSON). */
public class HdConfig {
    public final int lcrHDOpenType;
    public final String segmentsSeq;
    public final String tiInfo;
    public final int lcrHDOpenSeqPause;

    public HdConfig() {
        this(0, "", "", 0);
    }

    public HdConfig(int lcrHDOpenType, String segmentsSeq, String tiInfo, int lcrHDOpenSeqPause) {
        this.lcrHDOpenType = lcrHDOpenType;
        this.segmentsSeq = segmentsSeq;
        this.tiInfo = tiInfo;
        this.lcrHDOpenSeqPause = lcrHDOpenSeqPause;
    }
}
