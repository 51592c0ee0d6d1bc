package com.baidu.homework.livecommon.util;

import config.AppContext;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.baidu.homework.common.ui.dialog.ToastSecureChecker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.design.tag.TagTextView;
import logging.ComponentLogger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import com.baidu.homework.livecommon.R;

/**
 * Toast helper that keeps one toast in currentToast and shows every toast through showToast. The
 * public entry points either switch to the main thread themselves or expect to be called on it.
 */
public class ToastUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The toast last shown through showToast, or null. It is only read and written on the main
     * thread.
     */
    private static Toast currentToast;
    /**
     * The dismiss task posted by scheduleDismiss. It is cleared together with currentToast.
     */
    private static Runnable cancelRunnable;

    /**
     * Cancels and forgets the current toast. An exception from cancel is logged rather than
     * thrown, and the field is nulled in either case.
     */
    private static void cancelToast() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14542, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (cancelRunnable != null) {
            new Handler(Looper.getMainLooper()).removeCallbacks(cancelRunnable);
            cancelRunnable = null;
        }
        if (currentToast != null) {
            try {
                currentToast.cancel();
            } catch (Exception e) {
                ComponentLogger.log("HMToast", "cancel toast error: " + e.getMessage());
            }
            currentToast = null;
        }
    }

    /**
     * Posts a main-looper task that cancels whatever toast is current when it runs and then clears
     * both static fields.
     */
    private static void scheduleDismiss(int duration) {
        if (PatchProxy.proxy(new Object[]{new Integer(duration)}, null, changeQuickRedirect, true, 14543, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Duration 1 (Toast.LENGTH_LONG) waits 3500 ms and any other value waits 2000 ms, matching
        // the system toast lengths. For example, 0 gives 2000 ms.
        long delay = duration == 1 ? 3500L : 2000L;
        cancelRunnable = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14549, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // State is cleared even when cancel throws, so a failing toast is not kept.
                if (ToastUtil.currentToast != null) {
                    try {
                        ToastUtil.currentToast.cancel();
                    } catch (Exception e) {
                        ComponentLogger.log("HMToast", "scheduleToastCleanup cancel error: " + e.getMessage());
                    }
                    ToastUtil.currentToast = null;
                }
                ToastUtil.cancelRunnable = null;
                ComponentLogger.log("HMToast", "scheduleToastCleanup: toast cancelled and cleared");
            }
        };
        new Handler(Looper.getMainLooper()).postDelayed(cancelRunnable, delay);
        ComponentLogger.log("HMToast", "scheduleToastCleanup: task scheduled, delay=" + delay + "ms");
    }

    @NonNull
    private static String getStringById(@StringRes int textId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(textId)}, null, changeQuickRedirect, true, 14532, new Class[]{Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Resolved through the application context, so an unknown id throws
        // Resources.NotFoundException here.
        return AppContext.getApplication().getApplicationContext().getResources().getString(textId);
    }

    public static void showStringToast(@StringRes int textId) {
        if (PatchProxy.proxy(new Object[]{new Integer(textId)}, null, changeQuickRedirect, true, 14519, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Resolves the string id first, then goes through the same path as text toasts.
        showStringToastWithGravity(textId, 0, 48);
    }

    public static void showLongStringToast(@StringRes int textId) {
        if (PatchProxy.proxy(new Object[]{new Integer(textId)}, null, changeQuickRedirect, true, 14523, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        showStringToastWithGravity(textId, 1, 0);
    }

    private static void showStringToastWithGravity(@StringRes int textId, int duration, int gravity) {
        if (PatchProxy.proxy(new Object[]{new Integer(textId), new Integer(duration), new Integer(gravity)}, null, changeQuickRedirect, true, 14529, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        showTextToastWithGravity(getStringById(textId), duration, gravity);
    }

    public static void showToastText(CharSequence toast) {
        if (PatchProxy.proxy(new Object[]{toast}, null, changeQuickRedirect, true, 14518, new Class[]{CharSequence.class}, Void.TYPE).isSupported) {
            return;
        }
        ComponentLogger.log("HMToast", "showToast text: " + ((Object) toast));
        showTextToastWithGravity(toast, 0, 48);
    }

    public static void showTextToastTop(CharSequence toast, int yOffset) {
        if (PatchProxy.proxy(new Object[]{toast, new Integer(yOffset)}, null, changeQuickRedirect, true, 14520, new Class[]{CharSequence.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        showTextToastWithGravity(toast, 0, 48);
    }

    public static void showLongText(CharSequence toast) {
        if (PatchProxy.proxy(new Object[]{toast}, null, changeQuickRedirect, true, 14522, new Class[]{CharSequence.class}, Void.TYPE).isSupported) {
            return;
        }
        showTextToastWithGravity(toast, 1, 0);
    }

    /**
     * Off the main thread the text is posted to the main looper, so callers on any thread may use
     * this. On the main thread the toast is built synchronously. The toast keeps the centred
     * placement (17) of showTextInToast; only the duration is the caller's.
     */
    private static void showTextToastWithGravity(final CharSequence text, final int duration, final int gravity) {
        if (PatchProxy.proxy(new Object[]{text, new Integer(duration), new Integer(gravity)}, null, changeQuickRedirect, true, 14528, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Context context = AppContext.getApplication().getApplicationContext();
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(context.getMainLooper()).post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14544, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    ToastUtil.showTextInToast(text, duration);
                }
            });
        } else {
            showTextInToast(text, duration);
        }
    }

    /**
     * Shows the text centred (17 is Gravity.CENTER) for the short duration, using base_ui_toast.
     * It does not switch threads, so it must be called on the main thread.
     */
    public static void showTextInToast(final CharSequence text) {
        if (PatchProxy.proxy(new Object[]{text}, null, changeQuickRedirect, true, 14539, new Class[]{CharSequence.class}, Void.TYPE).isSupported) {
            return;
        }
        showTextInToast(text, 0);
    }

    private static void showTextInToast(final CharSequence text, int duration) {
        showToast(R.layout.base_ui_toast, duration, 17, 0, 0, new ToastViewInitializer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.baidu.homework.livecommon.util.ToastUtil.ToastViewInitializer
            public void customToastInit(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 14547, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // base_ui_toast must contain tv_toast_text, or this throws NullPointerException.
                TextView tvMsg = (TextView) view.findViewById(R.id.tv_toast_text);
                tvMsg.setText(text);
            }
        });
    }

    /**
     * Wraps a toast's original handler. Only the three window exceptions below are logged and
     * dropped; any other exception still propagates.
     */
    public static class SafeToastHandler extends Handler {
        private Handler delegate;
        public static ChangeQuickRedirect changeQuickRedirect;

        public SafeToastHandler(Handler delegate) {
            this.delegate = delegate;
        }

        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 14550, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            try {
                this.delegate.handleMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                ComponentLogger.log("HMToast", "WindowManager.BadTokenException");
            } catch (WindowManager.InvalidDisplayException e2) {
                ComponentLogger.log("HMToast", "WindowManager.InvalidDisplayException");
            } catch (IllegalArgumentException e3) {
                ComponentLogger.log("HMToast", "IllegalArgumentException");
            }
        }
    }

    // Wraps the toast's internal handler so window errors while showing are swallowed.
    public static void hookToastHandler(Toast toast) {
        if (PatchProxy.proxy(new Object[]{toast}, null, changeQuickRedirect, true, 14535, new Class[]{Toast.class}, Void.TYPE).isSupported) {
            return;
        }
        // Reaches the private Toast.mTN.mHandler fields by reflection. If a field is missing or
        // inaccessible, the exception is swallowed and the toast keeps its original handler.
        try {
            Field field_mTN = Toast.class.getDeclaredField("mTN");
            field_mTN.setAccessible(true);
            Object mTN = field_mTN.get(toast);
            Field field_mHandler = mTN.getClass().getDeclaredField("mHandler");
            field_mHandler.setAccessible(true);
            Handler originHandler = (Handler) field_mHandler.get(mTN);
            SafeToastHandler safeHandler = new SafeToastHandler(originHandler);
            field_mHandler.set(mTN, safeHandler);
        } catch (Exception e) {
        }
    }

    // Removes views without a parent (and their roots) from the window manager's global lists.
    private static void clearDyingViews(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 14534, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // "window" is Context.WINDOW_SERVICE. mViews and mRoots are parallel lists, so entry i of
        // one belongs to entry i of the other and both are filtered by the same index.
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService("window");
            Field field_mGlobal = windowManager.getClass().getDeclaredField("mGlobal");
            field_mGlobal.setAccessible(true);
            Field field_mViews = field_mGlobal.getType().getDeclaredField("mViews");
            Field field_mRoots = field_mGlobal.getType().getDeclaredField("mRoots");
            field_mViews.setAccessible(true);
            field_mRoots.setAccessible(true);
            ArrayList<View> mViews = (ArrayList) field_mViews.get(field_mGlobal.get(windowManager));
            ArrayList<Object> mRoots = (ArrayList) field_mRoots.get(field_mGlobal.get(windowManager));
            // Nothing to filter when the list is empty or unreadable.
            if (mViews == null || mViews.size() == 0) {
                return;
            }
            ArrayList<View> hookViews = new ArrayList<>(mViews.size());
            ArrayList<Object> hookRoots = new ArrayList<>(mViews.size());
            ComponentLogger.log("HMToast", "clearDying: " + mViews.size());
            for (int i = 0; i < mViews.size(); i++) {
                // A view still attached to a parent is kept along with its root. Detached ones are
                // dropped from both lists.
                if (mViews.get(i).getParent() != null) {
                    hookViews.add(mViews.get(i));
                    hookRoots.add(mRoots.get(i));
                }
            }
            ComponentLogger.log("HMToast", "clearDying: hookViews" + hookViews.size());
            // The global lists are replaced only when at least one view was dropped.
            if (mViews.size() != hookViews.size()) {
                field_mViews.set(field_mGlobal.get(windowManager), hookViews);
                field_mRoots.set(field_mGlobal.get(windowManager), hookRoots);
            }
        } catch (Exception e) {
            ComponentLogger.log("HMToast", "clearDying: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Short toast with zero offsets. A gravity of 0 keeps the toast's default position.
     */
    public static void showCustomToast(@LayoutRes int viewResId, int gravity, ToastViewInitializer initializer) {
        if (PatchProxy.proxy(new Object[]{new Integer(viewResId), new Integer(gravity), initializer}, null, changeQuickRedirect, true, 14537, new Class[]{Integer.TYPE, Integer.TYPE, ToastViewInitializer.class}, Void.TYPE).isSupported) {
            return;
        }
        showCustomToastAt(viewResId, gravity, 0, 0, initializer);
    }

    /**
     * Short toast that posts itself to the main looper when called from another thread.
     */
    public static void showCustomToastAt(@LayoutRes final int viewResId, final int gravity, final int xOffset, final int yOffset, final ToastViewInitializer initializer) {
        if (PatchProxy.proxy(new Object[]{new Integer(viewResId), new Integer(gravity), new Integer(xOffset), new Integer(yOffset), initializer}, null, changeQuickRedirect, true, 14538, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, ToastViewInitializer.class}, Void.TYPE).isSupported) {
            return;
        }
        Context context = AppContext.getApplication().getApplicationContext();
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(context.getMainLooper()).post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14546, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    ToastUtil.showToast(viewResId, 0, gravity, xOffset, yOffset, initializer);
                }
            });
        } else {
            showToast(viewResId, 0, gravity, xOffset, yOffset, initializer);
        }
    }

    /**
     * Long variant (duration 1) with zero offsets, switching to the main thread when needed.
     */
    public static void showLongCustomToast(@LayoutRes final int viewResId, final int gravity, final ToastViewInitializer initializer) {
        if (PatchProxy.proxy(new Object[]{new Integer(viewResId), new Integer(gravity), initializer}, null, changeQuickRedirect, true, 14536, new Class[]{Integer.TYPE, Integer.TYPE, ToastViewInitializer.class}, Void.TYPE).isSupported) {
            return;
        }
        Context context = AppContext.getApplication().getApplicationContext();
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(context.getMainLooper()).post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14545, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    ToastUtil.showToast(viewResId, 1, gravity, 0, 0, initializer);
                }
            });
        } else {
            showToast(viewResId, 1, gravity, 0, 0, initializer);
        }
    }

    /**
     * Must run on the main thread. The previous toast is cancelled before building the new one, so
     * at most one is tracked.
     */
    public static void showToast(@LayoutRes int viewResId, int duration, int gravity, int xOffset, int yOffset, ToastViewInitializer initializer) {
        if (PatchProxy.proxy(new Object[]{new Integer(viewResId), new Integer(duration), new Integer(gravity), new Integer(xOffset), new Integer(yOffset), initializer}, null, changeQuickRedirect, true, 14533, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, ToastViewInitializer.class}, Void.TYPE).isSupported) {
            return;
        }
        Context context = AppContext.getApplication().getApplicationContext();
        cancelToast();
        Toast toast;
        try {
            toast = new Toast(context);
        } catch (Exception | IncompatibleClassChangeError e) {
            ComponentLogger.log("HMToast", "create toast failed: " + e.getMessage());
            return;
        }
        View v = View.inflate(context, viewResId, null);
        v.setTag(Integer.valueOf(viewResId));
        if (initializer != null) {
            // The initializer fills the freshly inflated view before makeSafeContext and setView.
            // A null initializer leaves the layout as inflated.
            initializer.customToastInit(v);
        }
        ToastSecureChecker.makeSafeContext(v);
        toast.setView(v);
        // setGravity is skipped for 0, so callers pass 0 to keep the default placement and
        // offsets.
        if (gravity != 0) {
            toast.setGravity(gravity, xOffset, yOffset);
        }
        toast.setDuration(duration);
        // Stored before cleanup and hooking so the dismiss task scheduled below cancels this
        // toast.
        currentToast = toast;
        clearDyingViews(context);
        // The handler hook touches private Toast internals and is applied only below API 29.
        if (Build.VERSION.SDK_INT < 29) {
            hookToastHandler(currentToast);
        }
        currentToast.show();
        // Uses the same duration value, so the dismissal delay matches what setDuration was given.
        scheduleDismiss(duration);
    }

    /**
     * Called on the main thread with the inflated root view before it is set on the toast.
     */
    public interface ToastViewInitializer {
        void customToastInit(View view);
    }

    public static void showBroadcastToast(final String text) {
        if (PatchProxy.proxy(new Object[]{text}, null, changeQuickRedirect, true, 14540, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Once EndFlagHolder reports the end, nothing is shown and the skip is only logged.
        if (EndFlagHolder.INSTANCE.getEnd()) {
            ComponentLogger.log("HMToast", "数字人播放完毕，不吐司");
        } else {
            showToast(R.layout.base_ui_toast, 0, 17, 0, 0, new ToastViewInitializer() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.baidu.homework.livecommon.util.ToastUtil.ToastViewInitializer
                public void customToastInit(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 14548, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The text view must be a TagTextView here, or the cast throws
                    // ClassCastException.
                    TextView tvMsg = (TagTextView) view.findViewById(R.id.tv_toast_text);
                    // Lifts the layout's width cap so long broadcast text is not narrowed by it.
                    tvMsg.setMaxWidth(Integer.MAX_VALUE);
                    tvMsg.setText(text);
                }
            });
        }
    }
}
