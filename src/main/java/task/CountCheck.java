package task;

/** Checks how many records are waiting, and acts (uploads) once there are enough. */
public interface CountCheck {
    void checkRecordCount();
}
