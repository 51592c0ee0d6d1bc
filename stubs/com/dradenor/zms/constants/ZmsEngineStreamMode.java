// Stand-in for the maker's live stream engine (ZMS) (com.dradenor.zms.constants.ZmsEngineStreamMode): the modes
// a pulled stream runs in.
package com.dradenor.zms.constants;

public enum ZmsEngineStreamMode {
    STREAM_MODE_DEFAULT,
    STREAM_MODE_PREPARE,
    STREAM_MODE_REAL
}
