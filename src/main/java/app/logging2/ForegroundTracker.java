/*
 * Watches activity lifecycle events to notice when the user returns to the app while payment
 * channel 1121 is set, then lets PayResultHandler process the sign result. A pause with that
 * channel sets the pendingResume flag. The next resume with the flag set and the channel still
 * 1121 calls the handler and unregisters the tracker. register must be called to start tracking.
 */
package app.logging2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.baidu.homework.base.AppInitializer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import pay.sdk.PayResultHandler;

public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final ForegroundTracker INSTANCE = new ForegroundTracker();
    /**
     * Set or cleared on every pause and read on resume, so it only matters between a pause and the
     * following resume.
     */
    private boolean pendingResume = false;

    public static void register() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 26563, new Class[0], Void.TYPE).isSupported) {
            // Unregistering first means repeated register calls leave the single instance
            // registered once, instead of receiving each event twice.
            AppInitializer.getApplication().unregisterActivityLifecycleCallbacks(INSTANCE);
            AppInitializer.getApplication().registerActivityLifecycleCallbacks(INSTANCE);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    // Once the app comes back after leaving with pay channel 1121, handles the result and stops tracking.
    @Override
    public void onActivityResumed(Activity activity) {
        if (!PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 26564, new Class[]{Activity.class}, Void.TYPE).isSupported && this.pendingResume && PayResultHandler.getInstance().getPayChannel() == 1121) {
            PayResultHandler.getInstance().handleWeChatSignResult();
            // After unregistering, no further lifecycle events arrive until register is called
            // again.
            AppInitializer.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (!PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 26565, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            if (PayResultHandler.getInstance().getPayChannel() == 1121) {
                this.pendingResume = true;
            } else {
                this.pendingResume = false;
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
