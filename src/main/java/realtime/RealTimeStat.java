package realtime;

import com.baidu.homework.common.statistics.StatisticsBase;

/** A snapshot of the process when the live room opens: memory in use and allowed, threads, CPUs. */
public class RealTimeStat {
    public void start() {
        Runtime runtime = Runtime.getRuntime();
        long usedKb = (runtime.totalMemory() - runtime.freeMemory()) / 1024;
        StatisticsBase.onNlogStatEvent("LIVE_ROOM_REALTIME_STAT",
                "usedMemoryKb", String.valueOf(usedKb),
                "maxMemoryKb", String.valueOf(runtime.maxMemory() / 1024),
                "threads", String.valueOf(Thread.activeCount()),
                "cpus", String.valueOf(runtime.availableProcessors()));
    }
}
