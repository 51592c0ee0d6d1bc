package app.network;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * Hears the statistics of each finished request: whether it succeeded and its values, such as
 * "statusCode" and "url".
 */
public interface StatsCallback {
    void onStats(boolean isSuccess, @NonNull Map<String, String> stats);
}
