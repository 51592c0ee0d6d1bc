/*
 * Serves as the manifest's Application and hands its lifecycle to a BaseApplication.
 * attachBaseContext installs MultiDex, creates the delegate and, on API 23 or lower, stops the
 * finalizer watchdog by reflection. onCreate and onLowMemory forward to the delegate.
 * initBaseApplication creates the delegate only once, so each callback can call it without making
 * a second instance.
 */
package com.baidu.homework.base;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import androidx.multidex.MultiDex;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

// 适配androidmanifest的Application
public class ZybApplication extends Application {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds no elements, so one shared instance can be returned to every caller of
     * getEmptyStrings.
     */
    public static final String[] emptyStrings = new String[0];

    Context baseContext;
    private BaseApplication baseApplication;

    /**
     * Creates the delegate only when none exists; a second BaseApplication would overwrite the
     * static state set by the first.
     */
    private void initBaseApplication() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5137, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (baseApplication == null) {
            baseApplication = new BaseApplication(this);
        }
    }

    /**
     * Reads the FinalizerWatchdogDaemon singleton through its INSTANCE field and first tries to
     * null the superclass's thread field. If that fails, it calls the superclass's stop method.
     * Each failure is only printed, so startup continues in every case.
     */
    private void disableFinalizerWatchdog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5138, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            Class clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");

            Field field = clazz.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            Object watchdog = field.get(null);
            try {
                Field thread = clazz.getSuperclass().getDeclaredField("thread");
                thread.setAccessible(true);

                thread.set(watchdog, null);
            } catch (Throwable e) {
                e.printStackTrace();

                try {
                    Method method2 = clazz.getSuperclass().getDeclaredMethod("stop");
                    method2.setAccessible(true);

                    method2.invoke(watchdog);

                } catch (Throwable e2) {
                    e2.printStackTrace();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static String[] getEmptyStrings() {
        return emptyStrings;
    }

    @Override
    public void attachBaseContext(Context base) {
        if (PatchProxy.proxy(new Object[]{base}, this, changeQuickRedirect, false, 5134, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }

        super.attachBaseContext(base);
        this.baseContext = base;

        // MultiDex is installed before the delegate is built, so classes in secondary dex files
        // can be loaded by BaseApplication's constructor.
        MultiDex.install(base);
        initBaseApplication();
        // SDK_INT 23 is Android 6.0, so the watchdog is stopped only on that version and older
        // ones.
        if (Build.VERSION.SDK_INT <= 23) {
            disableFinalizerWatchdog();
        }
    }

    @Override
    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5135, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onCreate();
        // Called again because attachBaseContext may have returned through PatchProxy before
        // creating the delegate; the null check below then guards the forwarding.
        initBaseApplication();
        if (baseApplication != null) {
            baseApplication.onCreate();
        }
    }

    @Override
    public void onLowMemory() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5136, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onLowMemory();
        initBaseApplication();
        if (baseApplication != null) {
            baseApplication.onLowMemory();
        }
    }
}
