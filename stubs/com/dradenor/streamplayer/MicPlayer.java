// Stand-in for the maker's stream player library (com.dradenor.streamplayer.MicPlayer): the states
// of a co-host (mic) connection.
package com.dradenor.streamplayer;

public class MicPlayer {

    public enum MicPlayerState {
        MicPlayerStateIdle,
        MicPlayerStateConnecting,
        MicPlayerStateConnected
    }
}
