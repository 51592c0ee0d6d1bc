package com.dradenor.yike.mvp.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Submitsturealname;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.dradenor.api.CustomBase64;

/**
 * 教室里的实名弹窗：填上学生姓名（2 到 8 个字）提交；带出已有的名字。
 */
public class RealNameDialog {
    public static final int MIN_LENGTH = 2;
    public static final int MAX_LENGTH = 8;

    private LiveBaseActivity activity;
    private long lessonId;
    private EditText input;
    private AlertDialog dialog;
    private DialogInterface.OnDismissListener dismissListener;

    public void init(LiveBaseActivity activity, long lessonId) {
        this.activity = activity;
        this.lessonId = lessonId;
    }

    public void initView(String name) {
        input = new EditText(activity);
        input.setHint("请输入真实姓名");
        if (!TextUtils.isEmpty(name)) {
            input.setText(name);
        }
    }

    public void setOndismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public static boolean isValidName(String name) {
        return name != null && name.length() >= MIN_LENGTH && name.length() <= MAX_LENGTH;
    }

    public void show() {
        if (activity == null || activity.isFinishing() || input == null) {
            return;
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle("请填写真实姓名")
                .setView(input)
                .setPositiveButton("提交", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        submit(input.getText().toString().trim());
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
    }

    private void submit(String name) {
        if (!isValidName(name)) {
            ToastUtil.showToastText("请按要求正常输入内容哟。");
            return;
        }
        String encoded = CustomBase64.getEncoder().encodeToString(name.getBytes());
        Net.post(activity, new Submitsturealname.Input(encoded, 1), new Net.SuccessListener<Submitsturealname>() {
            @Override
            public void onResponse(Submitsturealname response) {
                ToastUtil.showToastText(response != null && response.status ? "提交成功!" : "姓名含有敏感词，请重试。");
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                ToastUtil.showToastText("网络错误");
            }
        });
    }
}
