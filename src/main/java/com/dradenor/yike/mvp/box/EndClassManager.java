package com.dradenor.yike.mvp.box;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.dradenor.yike.mvp.plugin.plugin.dialog.OnDialogBtnClickListener;

/**
 * 播完后的结束页：「重新播放」或「离开教室」。结束页样式 2 为回放结束，其余为课程结束。
 */
public class EndClassManager {
    public static final int RESULT_EXIT = 8713;

    private final Context context;
    private final String courseId;
    private final String lessonId;
    private final String liveRoomId;
    private final String groupId;
    private AlertDialog dialog;

    public EndClassManager(Context context, String courseId, String lessonId, String liveRoomId, String groupId) {
        this.context = context;
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.liveRoomId = liveRoomId;
        this.groupId = groupId;
    }

    static String messageOf(Integer inflateType) {
        return inflateType != null && inflateType == 2 ? "回放已播放完毕" : "本节课已结束";
    }

    public void show(Integer inflateType, final OnDialogBtnClickListener listener) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing() || (dialog != null && dialog.isShowing())) {
            return;
        }
        dialog = new AlertDialog.Builder(context)
                .setMessage(messageOf(inflateType))
                .setCancelable(false)
                .setNegativeButton("重新播放", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onCancelClick();
                        }
                    }
                })
                .setPositiveButton("离开教室", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onConfirmClick();
                        }
                    }
                })
                .create();
        dialog.show();
    }

    /** Leaves the room, handing the ids back like the room's own exit. */
    public void exit() {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        Intent intent = new Intent();
        try {
            intent.putExtra("live_class_lesson_id", Long.parseLong(lessonId));
            intent.putExtra("live_class_course_id", Long.parseLong(courseId));
        } catch (NumberFormatException ignored) {
            // ids that are not numbers are not handed back
        }
        activity.setResult(RESULT_EXIT, intent);
        activity.finish();
    }
}
