// Stand-in for the maker's video player SDK (com.zyb.zybplayer.PlayerState): the states of a player.
package com.zyb.zybplayer;

public class PlayerState {

    public enum ZybPlayerState {
        ZybPlayerStateIdle,
        ZybPlayerStatePrepared,
        ZybPlayerStatePlaying,
        ZybPlayerStatePaused,
        ZybPlayerStateStopped
    }
}
