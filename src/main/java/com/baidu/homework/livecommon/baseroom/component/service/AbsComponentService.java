/*
 * Base for component services: a lifecycle observer that registers itself with a
 * ComponentProvider, can be tied to a Fragment, and tears itself down when its owner is destroyed
 * or release is called. Each service has an id made from its class name plus an optional per-type
 * suffix. release and the ON_DESTROY handler share one teardown path that clears the lazily
 * created handler, detaches the observer from the owner's lifecycle and, in QA or debug builds,
 * runs a memory check. The install methods return the service typed as the caller's subtype so
 * calls can be chained.
 */
package com.baidu.homework.livecommon.baseroom.component.service;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import locator.ServiceLocator;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.base.SafeHandler;
import com.baidu.homework.livecommon.baseroom.component.lifecycle.ComponentLifecycleObserver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.services.in.common.IMemoryCheckService;

import logging.ComponentLogger;
import controller.ComponentProvider;
import app.config2.LiveCommonHelper;

public abstract class AbsComponentService extends ComponentLifecycleObserver {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Supplies both the install and uninstall registry and the context used as activity and
     * fallback lifecycle owner.
     */
    protected ComponentProvider controllerProvider;
    /**
     * Set only by install(Fragment); when non-null, release uses it as the lifecycle owner.
     */
    protected Fragment fragment;
    /**
     * Null until prepareHandler runs; onDestroy clears its pending work only if it exists.
     */
    protected Handler handler;
    /**
     * isServiceActive is true only when this equals 1.
     */
    private int serviceStatus = 0;

    public static class ClassNameUtil {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * A named class gives its binary name, such as a.b.FooService; an anonymous subclass,
         * whose own name would look like Outer$1, is reported by its superclass instead, through
         * getTypeName on API 26 and later and ArrayNameResolver before that.
         */
        public static String getClassName(Class<? extends AbsComponentService> clazz) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{clazz}, null, changeQuickRedirect, true, 12503, new Class[]{Class.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            } else if (!clazz.isAnonymousClass()) {
                return clazz.getName();
            } else {
                if (Build.VERSION.SDK_INT >= 26) {
                    return clazz.getSuperclass().getTypeName();
                }
                return new ArrayNameResolver().resolve(clazz.getSuperclass());
            }
        }

        private static final class ArrayNameResolver {
            public static ChangeQuickRedirect changeQuickRedirect;

            private ArrayNameResolver() {
            }

            /**
             * Mirrors getTypeName for older platforms: for String[][] the loop counts depth 2 and
             * reaches String, giving "java.lang.String[][]" instead of the binary
             * "[[Ljava.lang.String;". Any failure falls back to getName.
             */
            String resolve(Class<?> clazz) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{clazz}, this, changeQuickRedirect, false, 12504, new Class[]{Class.class}, String.class);
                if (result.isSupported) {
                    return (String) result.result;
                } else if (!clazz.isArray()) {
                    return clazz.getName();
                } else {
                    try {
                        Class<?> componentType = clazz;
                        int depth = 0;
                        while (componentType.isArray()) {
                            depth++;
                            componentType = componentType.getComponentType();
                        }
                        StringBuilder sb = new StringBuilder();
                        sb.append(componentType.getName());
                        for (int i = 0; i < depth; i++) {
                            sb.append("[]");
                        }
                        return sb.toString();
                    } catch (Throwable th) {
                        return clazz.getName();
                    }
                }
            }
        }
    }

    public AbsComponentService(ComponentProvider controllerProvider) {
        this.controllerProvider = controllerProvider;
    }

    public ComponentProvider getControllerProvider() {
        return this.controllerProvider;
    }

    public void forceFinishNoneAnyFeedback() {
    }

    /**
     * Subclasses may return a suffix; null or empty leaves the id as the class name alone.
     */
    public String appendIdByType() {
        return null;
    }

    /**
     * If FooService returns "_2", the id is "a.b.FooService_2"; if it returns null, the id is just
     * "a.b.FooService".
     */
    public final String id() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12497, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (TextUtils.isEmpty(appendIdByType())) {
            return ClassNameUtil.getClassName(getClass());
        } else {
            return ClassNameUtil.getClassName(getClass()) + appendIdByType();
        }
    }

    /**
     * The returned cast is unchecked, so assigning the result to the wrong subtype fails with
     * ClassCastException at the caller.
     */
    public <C extends AbsComponentService> C install() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12499, new Class[0], AbsComponentService.class);
        if (result.isSupported) {
            return (C) result.result;
        }
        this.controllerProvider.install(this);
        return (C) this;
    }

    public Fragment getFragment() {
        return this.fragment;
    }

    public <C extends AbsComponentService> C install(Fragment fragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 12498, new Class[]{Fragment.class}, AbsComponentService.class);
        if (result.isSupported) {
            return (C) result.result;
        }
        // Stored before install so that release later uses this fragment as the lifecycle owner.
        this.fragment = fragment;
        return (C) install();
    }

    public void unInstall() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12500, new Class[0], Void.TYPE).isSupported) {
            this.controllerProvider.uninstall(this);
        }
    }

    /**
     * Creates the handler once; the provider's context must be a LiveBaseActivity, else the cast
     * throws ClassCastException.
     */
    public final <C extends AbsComponentService> C prepareHandler() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12496, new Class[0], AbsComponentService.class);
        if (result.isSupported) {
            return (C) result.result;
        }
        if (this.handler == null) {
            this.handler = new SafeHandler<>((LiveBaseActivity) this.controllerProvider.getContext());
        }
        return (C) this;
    }

    public int getServiceStatus() {
        return this.serviceStatus;
    }

    public void setServiceStatus(int serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public boolean isServiceActive() {
        return this.serviceStatus == 1;
    }

    /**
     * Runs the destroy path by hand, with the fragment as owner if one was given at install, else
     * the provider's context, which must then be a LifecycleOwner.
     */
    @CallSuper
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12502, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ComponentLogger.log("AbsComponentService", "release: " + id());
        if (this.fragment != null) {
            onDestroy(this.fragment);
        } else {
            onDestroy((LifecycleOwner) this.controllerProvider.getContext());
        }
    }

    @Override // com.baidu.homework.livecommon.baseroom.component.lifecycle.ComponentLifecycleObserver
    public void onDestroy(LifecycleOwner owner) {
        if (!PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 12501, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            super.onDestroy(owner);
            if (this.handler != null) {
                this.handler.removeCallbacksAndMessages(null);
            }
            // Removing the observer stops further events from this owner, so a release followed by
            // the owner's own destruction does not run teardown a second time.
            Lifecycle lifecycle = owner.getLifecycle();
            // Failures here and in the memory check are printed and swallowed, so teardown does
            // not throw from these steps.
            try {
                lifecycle.removeObserver(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Runs only when both isQaOrDebug2 and isYkApp hold.
                if (LiveCommonHelper.isQaOrDebug2() && LiveCommonHelper.isYkApp()) {
                    ServiceLocator.getLocator().getService(IMemoryCheckService.class).checkMemory(this, getClass().getName());
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
