package upload;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import sdkutil.TaskRunner;
import storage.JsonRecord;

/**
 * One upload of the behaviour SDK, on its task thread: gathers the waiting records of each pending
 * kind, hands them to the callback to send, and removes them when it reports them sent.
 */
public class UploadTask {
    public interface Callback {
        void onStart();

        /** Sends the records (by kind); true when they arrived. */
        boolean onResult(Map<String, List<JsonRecord>> records);

        void onEnd();
    }

    private final List<PendingEvent> pending;

    public UploadTask(List<PendingEvent> pending) {
        this.pending = pending;
    }

    public void start(final Callback callback) {
        TaskRunner.execute(() -> run(callback));
    }

    private void run(Callback callback) {
        callback.onStart();
        Map<String, List<JsonRecord>> records = new LinkedHashMap<>();
        Map<PendingEvent, List<JsonRecord>> byEvent = new LinkedHashMap<>();
        for (PendingEvent event : pending) {
            List<JsonRecord> list = event.loadRecords();
            if (list != null && !list.isEmpty()) {
                records.put(event.getName(), list);
                byEvent.put(event, list);
            }
        }
        if (!records.isEmpty() && callback.onResult(records)) {
            for (Map.Entry<PendingEvent, List<JsonRecord>> e : byEvent.entrySet()) {
                e.getKey().onUploaded(e.getValue());
            }
        }
        callback.onEnd();
    }
}
