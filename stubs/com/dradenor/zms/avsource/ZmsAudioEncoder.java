// Stand-in for the maker's live stream engine (ZMS) (com.dradenor.zms.avsource.ZmsAudioEncoder): encodes
// recorded audio; nothing is encoded.
package com.dradenor.zms.avsource;

public class ZmsAudioEncoder {
    private boolean stopped;

    /** Takes one block of audio; returns 0, or -1 once stopped. */
    public int Encode(byte[] data, int length, int channels, int sampleRate) {
        return stopped ? -1 : 0;
    }

    public void Stop() {
        stopped = true;
    }
}
