package com.dradenor.yike.mvp.windoworder;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dradenor.yike.mvp.dialog.RealNameDialog;
import com.dradenor.yike.mvp.util.deviceperformance.MvpDevPerCheckHelper;

import java.util.ArrayDeque;
import java.util.Deque;

import app.prefs3.KvStore;

/**
 * 进教室后的弹窗队列：按加入顺序一个接一个弹出，前一个关闭后才弹下一个；不需要弹的直接跳过。
 */
public class CommandController {
    static final String KEY_DEFINITION_GUIDE = "mvp_definition_guide_shown";
    static final String KEY_GUIDE = "mvp_room_guide_shown";
    public static final int REQUEST_MEETING_PERMISSION = 0x6d70;

    private final CommandModel model;
    private final Deque<CommandType> queue = new ArrayDeque<>();
    private CommandType current;

    public CommandController(CommandModel model) {
        this.model = model;
    }

    public void addCommand(CommandType type) {
        queue.addLast(type);
    }

    /** Shows the next popup; each one calls this again when it closes. */
    public void doCommand() {
        current = queue.pollFirst();
        if (current == null || model.activity == null || model.activity.isFinishing()) {
            current = null;
            return;
        }
        switch (current) {
            case CMD_DEFINITION_GUIDE:
                showOnce(KEY_DEFINITION_GUIDE, "画面卡顿时，可在「更多」里切换清晰度");
                break;
            case CMD_GUIDE:
                showOnce(KEY_GUIDE, "点击屏幕可以显示或隐藏控制栏");
                break;
            case CMD_REALNAME:
                showRealName();
                break;
            case CMD_FASTMODE:
                if (MvpDevPerCheckHelper.isFastMode(model.data.lessonId)) {
                    showMessage("已为你开启极速模式，画面更流畅");
                } else {
                    doCommand();
                }
                break;
            case CMD_MEETING_PERMISSION:
                requestMeetingPermission();
                break;
            case CMD_PK_MATCHING:
            default:
                doCommand();
                break;
        }
    }

    private void showOnce(String key, String message) {
        if (KvStore.getBool(key)) {
            doCommand();
            return;
        }
        KvStore.putBool(key, true);
        showMessage(message);
    }

    private void showMessage(String message) {
        AlertDialog dialog = new AlertDialog.Builder(model.activity)
                .setMessage(message)
                .setPositiveButton("知道了", null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                doCommand();
            }
        });
        dialog.show();
    }

    private void showRealName() {
        if (model.controller == null || !model.controller.isShowRealDialog()) {
            doCommand();
            return;
        }
        RealNameDialog dialog = new RealNameDialog();
        dialog.init(model.activity, model.data.lessonId);
        dialog.initView("");
        dialog.setOndismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                doCommand();
            }
        });
        dialog.show();
    }

    private void requestMeetingPermission() {
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(model.activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (!granted) {
            ActivityCompat.requestPermissions(model.activity, permissions, REQUEST_MEETING_PERMISSION);
        }
        doCommand();
    }
}
