package com.dradenor.yike.mvp.box;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dradenor.yike.mvp.plugin.plugin.dialog.OnDialogBtnClickListener;

/**
 * 课堂宝箱：弹出宝箱提示，学生点「打开」后交给监听者（可为空）。同一时刻只弹一个。
 */
public class BoxManager {
    private final Context context;
    private final String courseId;
    private final String lessonId;
    private final String liveRoomId;
    private final String groupId;
    private AlertDialog dialog;

    public BoxManager(Context context, String courseId, String lessonId, String liveRoomId, String groupId) {
        this.context = context;
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.liveRoomId = liveRoomId;
        this.groupId = groupId;
    }

    public void show(final OnDialogBtnClickListener listener) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing() || (dialog != null && dialog.isShowing())) {
            return;
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle("课堂宝箱")
                .setMessage("你获得了一个宝箱")
                .setPositiveButton("打开", new DialogInterface.OnClickListener() {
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
}
