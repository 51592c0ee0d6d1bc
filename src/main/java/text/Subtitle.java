package text;

import java.util.List;

/**
 * Timed cues: the times at which they change, and the cues at a time. Each method has a second
 * name; an implementation gives one of each pair and the other answers through it.
 */
public interface Subtitle {
    /** Index of the first event time after timeUs, or -1 when none follows. */
    default int getNextEventTimeIndex(long timeUs) {
        return indexForTimeUs(timeUs);
    }

    default int indexForTimeUs(long timeUs) {
        return getNextEventTimeIndex(timeUs);
    }

    default int getEventTimeCount() {
        return getSeekPointCount();
    }

    default int getSeekPointCount() {
        return getEventTimeCount();
    }

    default long getEventTime(int index) {
        return getTimeUsForIndex(index);
    }

    default long getTimeUsForIndex(int index) {
        return getEventTime(index);
    }

    default List<Cue> getCues(long timeUs) {
        return getCuesForTime(timeUs);
    }

    default List<Cue> getCuesForTime(long timeUs) {
        return getCues(timeUs);
    }
}
