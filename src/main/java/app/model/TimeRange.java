/*
 * Holds a start and end time, and the constructor does not check their order.
 */
package app.model;

import java.io.Serializable;

public class TimeRange implements Serializable {

    public long startTime;
    public long endTime;

    public TimeRange(long start, long end) {
        startTime = start;
        endTime = end;
    }
}
