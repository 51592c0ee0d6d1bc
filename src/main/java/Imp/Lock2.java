package Imp;

/** Told of each watched request when it ends. */
public interface Lock2 {
    void onResult(boolean success, NetMonitorResult result);
}
