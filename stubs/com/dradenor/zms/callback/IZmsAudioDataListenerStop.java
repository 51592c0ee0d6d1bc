// Stand-in for the maker's live stream engine (ZMS) (com.dradenor.zms.callback.IZmsAudioDataListenerStop): hears that audio recording stopped.
package com.dradenor.zms.callback;


public interface IZmsAudioDataListenerStop {
    void onResult();
}
