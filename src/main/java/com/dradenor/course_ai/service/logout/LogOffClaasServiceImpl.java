package com.dradenor.course_ai.service.logout;

import android.app.Activity;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.dradenor.yike.mvp.plugin.plugin.dialog.LiveRoomDialog;
import com.dradenor.yike.mvp.plugin.plugin.dialog.MvpExitDialogHelper;
import com.dradenor.yike.mvp.plugin.plugin.dialog.OnDialogBtnClickListener;
import com.dradenor.yike.mvp.plugin.plugin.logout.service.ILogoutComponentService;

import controller.ComponentProvider;

/**
 * AI 课的离开确认：选「离开」时执行交入的退出动作（上报进度并退出教室）。
 */
public class LogOffClaasServiceImpl extends AbsComponentService implements ILogoutComponentService {
    private final long courseId;
    private final long lessonId;
    private final Runnable exitAction;

    public LogOffClaasServiceImpl(ComponentProvider provider, long courseId, long lessonId, Runnable exitAction) {
        super(provider);
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.exitAction = exitAction;
    }

    @Override
    public void showLogoutView() {
        Activity activity = (Activity) controllerProvider.getContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        LiveRoomDialog dialog = new MvpExitDialogHelper();
        dialog.init(activity);
        dialog.updateAttrs("确认要离开教室吗？", null, "离开", "留下");
        dialog.setListener(new OnDialogBtnClickListener() {
            @Override
            public void onCancelClick() {
                if (exitAction != null) {
                    exitAction.run();
                }
            }

            @Override
            public void onConfirmClick() {
            }
        });
        dialog.show();
    }
}
