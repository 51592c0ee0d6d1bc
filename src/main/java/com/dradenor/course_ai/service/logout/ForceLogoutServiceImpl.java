package com.dradenor.course_ai.service.logout;

import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.dradenor.yike.mvp.plugin.plugin.logout.LogoutParser;
import com.dradenor.yike.mvp.plugin.plugin.logout.LogoutPlugin;
import com.dradenor.yike.mvp.plugin.plugin.logout.input.LogoutInputer;
import com.dradenor.yike.mvp.plugin.plugin.logout.input.LogoutRequester;

import controller.ComponentProvider;

/**
 * AI 课的被迫登出（同一账号在别处进了教室）：登出信令比进教室时的服务器时间新时，在主线程弹出登出提示。
 */
public class ForceLogoutServiceImpl extends AbsComponentService {
    private LogoutPlugin plugin;
    private LogoutParser parser;

    public ForceLogoutServiceImpl(ComponentProvider provider, long courseId, long lessonId, long milliSecond) {
        super(provider);
        prepareHandler();
        LiveBaseActivity activity = (LiveBaseActivity) provider.getContext();
        LogoutInputer inputer = new LogoutInputer(activity, lessonId, courseId, milliSecond);
        plugin = new LogoutPlugin(inputer, new LogoutRequester() {
            @Override
            public void onLogout() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (plugin != null) {
                            plugin.show();
                        }
                    }
                });
            }

            @Override
            public void changeSkin(TextView okBtn) {
            }
        });
        parser = new LogoutParser(plugin);
        plugin.registerReceiver(parser);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        if (plugin != null) {
            plugin.unRegisterReceiver(parser);
        }
        plugin = null;
    }
}
