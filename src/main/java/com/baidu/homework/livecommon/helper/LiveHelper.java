/*
 * Static helpers for the live module that open web pages, format numbers and times, record
 * logged-in users, adjust the window and save screenshots to the gallery. Every method first calls
 * PatchProxy.proxy with changeQuickRedirect; when the result reports isSupported, its result
 * replaces the method body, and otherwise the code below the check runs. A web page is opened
 * through an intent from IntentService, and an ARouter route is the fallback only in the parent
 * app. A screenshot goes from saveScreenshot to saveBitmapToGallery. On Android Q and above that
 * writes a pending MediaStore row; below Q it writes a file and can register it through
 * insertImageIntoGallery, while a delayed toast and a splash dialog are shown. The only shared
 * mutable state is mainHandler, which openWebUrlDelayed uses.
 */
package com.baidu.homework.livecommon.helper;

import com.alibaba.android.arouter.launcher.ARouter;
import log.Logger2;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.utils.DateUtils;
import com.baidu.homework.common.utils.NetUtils;
import com.baidu.homework.livecommon.R;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.livecommon.util.RomUtils;
import com.baidu.homework.livecommon.util.ScreenUtils;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.dialogs.MDialog;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.intent.IntentEnum;
import com.syronix.spi.service.intent.IntentService;

import constants.ButtonType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.config2.LiveCommonHelper;

public class LiveHelper {
    /**
     * Passed to every PatchProxy.proxy call in this class's methods and in its anonymous runnables
     * and button callbacks; MySplashDialog has its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bound to the main looper when the class loads, so anything posted to it runs on the main
     * thread whatever thread posts it; only openWebUrlDelayed uses it.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void openWebUrl(Context context, String url) {
        if (PatchProxy.proxy(new Object[]{context, url}, null, changeQuickRedirect, true, 13402, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty url opens nothing and takes no fallback.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("gotourl", url);
        Intent intent = null;
        // If the service lookup or createIntent throws, the error is only logged and intent stays
        // null, so the ARouter branch below decides.
        try {
            intent = ServiceProvider.get(IntentService.class).createIntent(IntentEnum.WEBURL, bundle);
        } catch (Exception e) {
            Logger2.i(e.getMessage(), e);
        }
        // The intent wins whenever one is created; context must then be non-null. With no intent
        // outside the parent app, nothing opens and nothing is reported.
        if (intent != null) {
            context.startActivity(intent);
        } else if (LiveCommonHelper.isParentApp()) {
            ARouter.getInstance().build("/app/sale/openwindow")
                    .withString("INPUT_URL", url)
                    .navigation();
        }
    }

    public static Point getScreenSize(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 13411, new Class[]{Context.class}, Point.class);
        if (proxyResult.isSupported) {
            return (Point) proxyResult.result;
        }
        // If the window service call throws, the exception is swallowed and the caller gets a
        // Point of (0, 0). getRealSize reports the full display without subtracting system
        // decorations.
        Point point = new Point();
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getRealSize(point);// point.x / point.y即为width/height
        } catch (Exception e) {
        }
        return point;
    }

    /**
     * 格式化秒数为string
     */
    public static String formatDuration(int second) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{second}, null, changeQuickRedirect, true, 13415, new Class[]{int.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String sDuration;
        // Zero and negative inputs share this result.
        if (second <= 0)
            return "00:00";
        else {
            sDuration = "";
            // Minutes are never folded into hours; for example 3725 seconds gives min 62 and sec
            // 5, and each part then goes through DateUtils.unitFormat.
            int min = second / 60;
            int sec = second % 60;
            String sec_str = DateUtils.unitFormat(sec);
            String min_str = DateUtils.unitFormat(min);
            sDuration += min_str + ":" + sec_str;
            return sDuration;
        }
    }

    /**
     * 按当前时间生成截图文件名称
     */
    public static String generateScreenshotFileName() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 13409, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // A new formatter is built on every call, and Locale.ENGLISH keeps the digits ASCII on any
        // device locale. Names have the form Screenshot_yyyyMMdd-HHmmss.jpg, so two calls within
        // the same second return the same name.
        DateFormat currentTime = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.ENGLISH);
        return String.format("Screenshot_%s.jpg",
                currentTime.format(new Date(System.currentTimeMillis())));
    }

    public static void recordLoginUser(String user) {
        if (PatchProxy.proxy(new Object[]{user}, null, changeQuickRedirect, true, 13416, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The preference holds users each followed by a comma, and split drops the trailing empty
        // element; for example "a,b," splits to a and b, and recording c stores "a,b,c,".
        String[] userArray = LivePreferenceUtils.getString(LiveCommonPreference.KEY_LIVE_LOGIN_USERS).split(",");
        int isContainUser = 0;
        for (int i = 0; i < userArray.length; i++) {
            String usr = userArray[i];
            // The loop keeps going after a match; it only sets the 0/1 flag, so duplicates in the
            // stored list do no harm.
            if (usr.equals(user)) {
                isContainUser = 1;
            }
        }
        if (isContainUser == 0) {
            LivePreferenceUtils.putString(LiveCommonPreference.KEY_LIVE_LOGIN_USERS,
                                          LivePreferenceUtils.getString(LiveCommonPreference.KEY_LIVE_LOGIN_USERS) + user + ",");
        }
        // Stores 1 when this call added the user for the first time and 0 when the user was
        // already in the list.
        LivePreferenceUtils.putInt(LiveCommonPreference.KEY_LIVE_USER_LOGIN_STATE, 1 - isContainUser);
    }

    /**
     * 将以百分之一为单位的数值格式化为小数字符串
     */
    public static String formatHundredths(int hundredths) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{hundredths}, null, changeQuickRedirect, true, 13410, new Class[]{int.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Traces: 0 or less gives "0", 5 gives "0.05", 50 gives "0.50", 300 gives "3", 250 gives
        // "2.5", 205 gives "2.05" and 213 gives "2.13".
        if (hundredths <= 0) {
            return "0";
        } else if (hundredths < 10) {
            return "0.0" + hundredths;
        } else if (hundredths < 100) {
            return "0." + hundredths;
        } else if (hundredths >= 100 && hundredths % 100 == 0) {
            return hundredths / 100 + "";
        } else {
            int a = hundredths / 100;
            int b = hundredths % 100;
            // A fraction that is a whole number of tenths drops its trailing zero, and a
            // single-digit fraction is padded with a leading zero.
            Object fraction = b % 10 == 0 ? b / 10 : (b < 10 ? "0" + b : b);
            return a + "." + fraction;
        }
    }

    /**
     * 生成jpeg格式图片
     * Android Q及以上通过MediaStore写入相册，以下写入公共图片目录后按需插入相册
     */
    public static void saveBitmapToGallery(Context context, String dir, String fileName, Bitmap bitmap, int width, int height, boolean saveToAlbum) {
        if (PatchProxy.proxy(new Object[]{context, dir, fileName, bitmap, new Integer(width), new Integer(height), new Byte(saveToAlbum ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 13405, new Class[]{Context.class, String.class, String.class, Bitmap.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // saveToAlbum only matters on the pre-Q branch; on Q and above the MediaStore row is
        // always created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            insertImageMediaStore(context, dir, fileName, bitmap, width, height);
        } else {
            File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), dir);
            File file = new File(appDir, fileName);
            String filePath = file.getAbsolutePath();
            // The directory under the public Pictures folder is created if missing, before the
            // stream is opened.
            if (!appDir.exists()) {
                appDir.mkdirs();
            }

            FileOutputStream fos = null;
            try {
                // Writes JPEG at quality 100, the highest setting Bitmap.compress accepts.
                fos = new FileOutputStream(filePath);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } catch (FileNotFoundException e) {
                Logger2.i(e.getMessage(), e);
                return;
            } finally {
                if (fos != null) {
                    // A failure to flush or close is only logged, and the gallery insert below
                    // still runs.
                    try {
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        Logger2.i(e.getMessage(), e);
                    }
                }
            }
            if (saveToAlbum) {
                insertImageIntoGallery(context, filePath, fileName, width, height);
            }
        }
    }

    public static boolean isMiui() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 13414, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // True only when the system property equals exactly "4"; a missing property or any other
        // value gives false.
        String version = RomUtils.getSystemProperty("ro.miui.ui.version.code");
        return !TextUtils.isEmpty(version) && version.equals("4");
    }

    public static void setFullScreen(Activity activity, boolean full) {
        if (PatchProxy.proxy(new Object[]{activity, new Byte(full ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 13413, new Class[]{Activity.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null)
            return;
        if (full) {
            // Entering full screen ORs FLAG_FULLSCREEN into the window's current attributes and
            // applies them.
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(attrs);
        } else {
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            // getAttributes returns the window's live parameters, so this line already removes the
            // flag from them. On MIUI, clearFlags also pushes the updated attributes while it
            // clears FLAG_LAYOUT_NO_LIMITS, instead of setAttributes doing so.
            attrs.flags &= ~(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (!LiveHelper.isMiui()) {
                activity.getWindow().setAttributes(attrs);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }
    }

    /**
     * 屏幕截屏后展示Dialog
     */
    public static void showSplashDialog(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 13408, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Nothing is shown for a missing or finishing activity; showing a dialog on such a window
        // can throw.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final MySplashDialog splashDialog = new MySplashDialog(activity, R.style.standard_dialog);
        splashDialog.setCancelable(true);
        // If showing throws, the method returns without scheduling the dismiss timer.
        try {
            splashDialog.showWithLayout(R.layout.dialog_live_screenshot_splash, 0, 0);
        } catch (Exception e) {
            return;
        }
        // new Handler() binds to the calling thread's looper, so this method must run on a looper
        // thread; saveScreenshot calls it from a runnable posted on the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13423, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The dialog is cancelable, so the user may already have closed it; it is only
                // dismissed when still showing.
                if (splashDialog != null && splashDialog.isShowing()) {
                    splashDialog.dismiss();
                }
            }
        }, activity.getResources().getInteger(R.integer.live_screenshot_splash_dismiss_delay_duration));
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    private static void insertImageMediaStore(Context context, String dir, String fileName, Bitmap bitmap, int width, int height) {
        if (PatchProxy.proxy(new Object[]{context, dir, fileName, bitmap, new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 13406, new Class[]{Context.class, String.class, String.class, Bitmap.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // DATE_TAKEN is stored in milliseconds, while DATE_ADDED and DATE_MODIFIED are stored in
        // seconds, as MediaStore expects.
        long time = System.currentTimeMillis();
        long seconds = time / 1000;
        Uri insertUri = null;
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + dir);
        values.put(MediaStore.MediaColumns.DATE_TAKEN, time);
        values.put(MediaStore.MediaColumns.DATE_ADDED, seconds);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, seconds);
        values.put(MediaStore.MediaColumns.WIDTH, width);
        values.put(MediaStore.MediaColumns.HEIGHT, height);
        // IS_PENDING 1 keeps the new row hidden from other apps while the bytes are written; it is
        // cleared after the write succeeds.
        values.put(MediaStore.Images.Media.IS_PENDING, 1);
        OutputStream os = null;
        try {
            insertUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // If the provider rejects the insert, the method returns quietly with nothing written
            // and nothing to delete.
            if(insertUri == null) {
                return;
            }

            os = contentResolver.openOutputStream(insertUri);
            if (os == null) {
                throw new IOException("openOutputStream returned null");
            }

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();

            ContentValues updateValues = new ContentValues();
            updateValues.put(MediaStore.Images.Media.IS_PENDING, 0);
            // Publishing the row comes after compress and flush, so a row is never visible before
            // its bytes are written.
            contentResolver.update(insertUri, updateValues, null, null);

        } catch (Exception e) {
            Logger2.i(e.getMessage(), e);
            // Any failure after the insert deletes the row, so no empty or half-written image is
            // left behind; a failure to delete is ignored.
            if (insertUri != null) {
                try {
                    contentResolver.delete(insertUri, null, null);
                } catch (Exception ex) {
                }
            }
        } finally {
            // The stream is closed on every path, after IS_PENDING has already been cleared on
            // success.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 检查网络
     */
    public static void checkNetworkForPlayback(Activity context, boolean h5Playback, ResultCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, new Byte(h5Playback ? (byte) 1 : (byte) 0), callback}, null, changeQuickRedirect, true, 13412, new Class[]{Activity.class, Boolean.TYPE, ResultCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Outcomes: no network shows a toast and never calls the callback. Mobile data for non-H5
        // playback shows a dialog that answers "allow" or "false". A connection otherwise answers
        // "true", and a null context answers "false".
        if (context != null) {
            if (!NetUtils.isNetworkConnected()) {
                DialogUtil.showToast(context, "咦，没有网络了，检查网络后再来试试吧", false);
                return;
            } else if (!NetUtils.isWifiConnected() && !h5Playback) {
                // The dialog cannot be cancelled, so only one of its two buttons decides, and the
                // callback fires once.
                new MDialog.Builder(context)
                        .title("移动付费网络使用提示")
                        .content("你正在使用移动网络播放，是否继续缓存？")
                        .positiveText("继续播放")
                        .negativeText("取消播放")
                        .cancelable(false)
                        .onNegative(new MDialog.ButtonCallback() {
                            @Override
                            public void onClick(@NonNull MDialog dialog, @NonNull ButtonType type) {
                                if (PatchProxy.proxy(new Object[]{dialog, type}, this, changeQuickRedirect, false, 13425, new Class[]{MDialog.class, ButtonType.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                if (callback != null) {
                                    callback.callback("false");
                                }
                            }
                        })
                        .onPositive(new MDialog.ButtonCallback() {
                            @Override
                            public void onClick(@NonNull MDialog dialog, @NonNull ButtonType type) {
                                if (PatchProxy.proxy(new Object[]{dialog, type}, this, changeQuickRedirect, false, 13424, new Class[]{MDialog.class, ButtonType.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                if (callback != null) {
                                    // "allow" differs from "true": it marks playback on mobile
                                    // data that the user agreed to.
                                    callback.callback("allow");
                                }
                            }
                        }).show();
                return;
            }
            // With a null callback, control falls through to the block below, where the null check
            // also does nothing.
            if (callback != null) {
                callback.callback("true");
                return;
            }
        }
        if(callback != null) {
            callback.callback("false");
        }
    }

    /**
     * 截屏保存
     */
    public static void saveScreenshot(final Activity context, final Bitmap originalScreenshot, final boolean saveToAlbum) {
        if (PatchProxy.proxy(new Object[]{context, originalScreenshot, new Byte(saveToAlbum ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 13404, new Class[]{Activity.class, Bitmap.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The runnable only schedules the toast and splash, and saving runs afterwards on the
        // caller's thread. The toast is timed by the resource delay alone and does not depend on
        // whether saveBitmapToGallery succeeds.
        if (context != null && originalScreenshot != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13421, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // Created inside the UI-thread runnable, so this handler and
                    // showSplashDialog's handler both bind to the main looper.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13422, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            ToastUtil.showToastText("已保存到相册");
                            showSplashDialog(context);
                        }
                    }, context.getResources().getInteger(R.integer.live_screenshot_toast_display_delay_duration));
                }
            });
            // Width and height come from the screen size, not from the bitmap, and they are
            // written into the MediaStore width and height columns.
            saveBitmapToGallery(context, "Screenshots",
                    generateScreenshotFileName(), originalScreenshot,
                    ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(), saveToAlbum);
        } else {
            // A missing activity or bitmap is only logged; nothing is saved and no toast is shown.
            Logger2.log("context: " + context + "    bitmap: " + originalScreenshot);
        }
    }

    public static void insertImageIntoGallery(Context context, String path, String fileName, int width, int height) {
        if (PatchProxy.proxy(new Object[]{context, path, fileName, new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 13407, new Class[]{Context.class, String.class, String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        long time = System.currentTimeMillis();
        try {
            long seconds = time / 1000;
            ContentValues values = new ContentValues();
            ContentResolver resolver = context.getContentResolver();
            // DATA stores the absolute path written by the pre-Q branch of saveBitmapToGallery.
            // SIZE is the file length, which File.length reports as 0 if the file does not exist.
            values.put(MediaStore.Images.ImageColumns.DATA, path);
            values.put(MediaStore.Images.ImageColumns.TITLE, fileName);
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, time);
            values.put(MediaStore.Images.ImageColumns.DATE_ADDED, seconds);
            values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, seconds);
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.ImageColumns.WIDTH, width);
            values.put(MediaStore.Images.ImageColumns.HEIGHT, height);
            values.put(MediaStore.Images.ImageColumns.SIZE, new File(path).length());
            // The returned Uri is discarded, and any exception from the insert is only logged.
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception ex) {
            Logger2.i(ex.toString(), ex);
        }
    }

    /**
     * 判断是否为OPPO品牌设备
     */
    public static boolean isOppoDevice() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 13401, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        String brand = android.os.Build.BRAND;
        // Case-insensitive substring match on Build.BRAND; a null brand gives false.
        boolean isOppo = brand != null && brand.toLowerCase().contains("oppo");
        return isOppo;
    }

    /**
     * 通过主线程Handler post打开网页
     */
    public static void openWebUrlDelayed(final Context context, final String url) {
        if (PatchProxy.proxy(new Object[]{context, url}, null, changeQuickRedirect, true, 13403, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("gotourl", url);
        Intent intent = null;
        try {
            intent = ServiceProvider.get(IntentService.class).createIntent(IntentEnum.WEBURL, bundle);
        } catch (Exception e) {
            Logger2.i(e.getMessage(), e);
        }
        // Unlike openWebUrl, a null context with an intent falls through to the ARouter branch
        // when running in the parent app.
        if (intent != null && context != null) {
            try {
                final Intent startIntent = intent;
                // A zero delay still defers startActivity until the main looper reaches this
                // message, so a call from a background thread starts the activity on the main
                // thread. The surrounding catch only covers posting, not exceptions thrown inside
                // run.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[]{context, startIntent}, null, changeQuickRedirect, true, 13420, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        context.startActivity(startIntent);
                    }
                }, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (LiveCommonHelper.isParentApp()) {
            ARouter.getInstance().build("/app/sale/openwindow")
                    .withString("INPUT_URL", url)
                    .navigation();
        }
    }

    public static int getStatusBarHeight(Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 13419, new Class[]{Activity.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // Returns -1 when the platform dimension cannot be found, so callers must handle a
        // negative height; activity must be non-null.
        int result = -1;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 截屏后展示的页面
     */
    public static class MySplashDialog extends Dialog {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * theme is a style resource; showSplashDialog passes R.style.standard_dialog.
         */
        public MySplashDialog(Context context, int theme) {
            super(context, theme);
        }

        /**
         * 设定window参数
         */
        private void setWindowPosition(int x, int y) {
            if (PatchProxy.proxy(new Object[]{new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 13427, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Mutates the live window parameters without setAttributes. Because showWithLayout
            // calls this before show, the full-screen size, left gravity and x/y offsets are read
            // when the window is added.
            Window window = getWindow();
            window.setWindowAnimations(R.style.Animation_FastAppBase_Dialog);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.x = x;
            lp.y = y;
            lp.gravity = Gravity.LEFT;
        }

        public void showWithLayout(int layoutId, int x, int y) {
            if (PatchProxy.proxy(new Object[]{new Integer(layoutId), new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 13426, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // The order matters: the content view comes first, then the window parameters and
            // animation, and show last, so the parameters are in place before the window is
            // created.
            setContentView(layoutId);
            setWindowPosition(x, y);
            setCancelable(true);
            show();
        }
    }
}
