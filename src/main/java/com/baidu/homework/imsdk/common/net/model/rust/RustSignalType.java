package com.baidu.homework.imsdk.common.net.model.rust;

/** Which channel a batch of signal messages came through. */
public enum RustSignalType {
    /** The versioned message channel (50003 batches), each message a raw string. */
    LCS_OLD,
    /** The ordered channel (60004/60005 packets), each delivered as its content string. */
    LCS_RUST
}
