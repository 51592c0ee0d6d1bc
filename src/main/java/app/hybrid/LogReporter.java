/*
 * Reports a log line under a module name, with optional extra strings that may be null.
 */
package app.hybrid;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface LogReporter {
    void onLogReport(@NonNull String module, @NonNull String log, @Nullable String... other);
}
