package evtelin;

import player.stream.RtcMode;

/**
 * Passed to StreamEngine.init. StreamPlayerController's marker answers which mode a stream is
 * pulled in; the others leave it empty.
 */
public interface StreamMarker {
    /** The mode to pull streamId in; null leaves the engine's own choice. */
    default RtcMode transferMode(String streamId) {
        return null;
    }
}
