/*
 * Detects foreground and background by counting started activities in a lifecycle listener
 * registered on the Application. The first start enables NetSuccessStats and resumes
 * CronetManager.mainTaskRunner. A return to zero disables the stats and pauses the runner. Each
 * call to register adds another listener.
 */
package app.network;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 前后台检测器
 */
public class ForegroundTracker {

    ForegroundTracker() {
    }

    void register(Context context) {
        Application application;
        // Any other Context is resolved to its application context before registering.
        if (context instanceof Application) {
            application = (Application) context;
        } else {
            application = (Application) context.getApplicationContext();
        }

        application.registerActivityLifecycleCallbacks(new ActivityLifecycleListener() {
            // Counts activities that have started and not yet stopped: A starts (1, foreground), B
            // starts (2), A stops (1), B stops (0, background).
            private int startCount;

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                startCount++;
                if (startCount == 1) {
                    onAppForeground();
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                startCount--;
                if (startCount == 0) {
                    onAppBackground();
                }
            }
        });
    }

    private void onAppForeground() {
        NetSuccessStats.getInstance().enable();
        CronetManager.mainTaskRunner.resume();
    }

    private void onAppBackground() {
        NetSuccessStats.getInstance().disable();
        CronetManager.mainTaskRunner.pause();
    }
}
