package com.dradenor.yike.mvp.util.deviceperformance;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.baidu.homework.R;
import com.baidu.homework.base.ResultCallback;

/**
 * When a room was rebuilt by the system (the app was killed in the background), the class can't
 * simply go on: the user is asked to enter again, and confirming hands back to the room (which
 * leaves). The dialog may also come late, when the courseware didn't restore itself in time.
 */
public class RestoreHelper {

    /** How many times the download page was started in this process. */
    public static int downloadActivityStartCount;

    private Activity activity;
    private final long lessonId;
    private ResultCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AlertDialog dialog;
    private final Runnable timeoutShow = new Runnable() {
        @Override
        public void run() {
            show();
        }
    };

    public RestoreHelper(Activity activity, long courseId, long lessonId, ResultCallback callback) {
        this.activity = activity;
        this.lessonId = lessonId;
        this.callback = callback;
    }

    /** Asks the user to enter again (once). */
    @SuppressWarnings("unchecked")
    public void show() {
        handler.removeCallbacks(timeoutShow);
        if (activity == null || activity.isFinishing() || (dialog != null && dialog.isShowing())) {
            return;
        }
        dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.dradenor_restore_message)
                .setCancelable(false)
                .setPositiveButton(R.string.dradenor_restore_enter_again, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (callback != null) {
                            callback.callback(lessonId);
                        }
                    }
                })
                .create();
        dialog.show();
    }

    /** Asks after timeout ms, unless closed before. */
    public void showForH5Timeout(long timeout) {
        handler.removeCallbacks(timeoutShow);
        handler.postDelayed(timeoutShow, Math.max(0, timeout));
    }

    public void close() {
        handler.removeCallbacks(timeoutShow);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    public void release() {
        close();
        activity = null;
        callback = null;
    }
}
