// Stand-in for the maker's live stream engine (ZMS) (com.dradenor.zms.callback.AudioManagerCallback): hears how the audio devices were set up.
package com.dradenor.zms.callback;


public interface AudioManagerCallback {
    void onAudioManagerCallback(int code, String msg);
}
