package app.download;

import com.google.android.exoplayer2.offline.__od_2;
import com.google.android.exoplayer2.scheduler.Requirements;

public final class DownloadJobUtil {
    /**
     * Returns immediately; no job is scheduled for any arguments.
     */
    public static void scheduleDownload(__od_2.__od_3 callback, __od_2 context, Requirements requirements, int jobId) {
        // No-op.
    }
}
