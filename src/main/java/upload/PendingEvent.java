package upload;

import java.util.List;

import storage.JsonRecord;

/** One kind of recorded events waiting for upload: its name in the upload, its records, and their removal once sent. */
public interface PendingEvent {
    String getName();

    List<JsonRecord> loadRecords();

    void onUploaded(List<JsonRecord> records);
}
