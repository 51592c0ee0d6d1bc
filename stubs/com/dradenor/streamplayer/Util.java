// Stand-in for the maker's stream player library (com.dradenor.streamplayer.Util): the listener of
// the player's own log.
package com.dradenor.streamplayer;

public class Util {

    public interface WriteLogListener {
        void writeLog(int logLevel, String tag, String msg);
    }
}
