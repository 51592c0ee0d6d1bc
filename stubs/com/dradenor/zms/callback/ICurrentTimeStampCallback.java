// Stand-in for the maker's live stream engine (ZMS) (com.dradenor.zms.callback.ICurrentTimeStampCallback): hears a stream's current time stamp.
package com.dradenor.zms.callback;


public interface ICurrentTimeStampCallback {
    void onResult(long currentTimeStamp);
}
