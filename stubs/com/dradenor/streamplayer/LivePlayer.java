// Stand-in for the maker's stream player library (com.dradenor.streamplayer.LivePlayer): the
// options a player is made with.
package com.dradenor.streamplayer;

public class LivePlayer {

    public static class Options {
        public int hw;
        public int right_width;
        public int right_height;
        public int pause;
        public int start_time;
        public String log_path;
    }
}
