// Stand-in for the maker's live stream engine (ZMS) (com.dradenor.zms.callback.MediaSideInfoListener): hears the side data sent along a stream.
package com.dradenor.zms.callback;


public interface MediaSideInfoListener {
    void onMediaData(String streamName, byte[] data, int length, int sequenceNumber);
}
