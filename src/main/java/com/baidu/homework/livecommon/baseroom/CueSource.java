/*
 * Lets a room expose a time span: getPortData returns a PortData holding start and end times as
 * longs.
 */
package com.baidu.homework.livecommon.baseroom;

public interface CueSource {
    PortData getPortData();

    public class PortData{
        public long startTime;
        public long endTime;

        public PortData(long startTime, long endTime) {
            this.startTime = startTime;
            this.endTime = endTime;
        }
    }
}
