package com.homework.lib_uba;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.homework.uba.api.IUBAInitService;
import com.baidu.homework.uba.api.IUBAService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import core.UbaDatabase;
import plugin.ChatDanmuPlugin;
import sdkutil.TaskRunner;

/** The routed UBA services: once configured, each recorded behaviour becomes a row of "ubainfo". */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UbaRecordTest {

    @Test
    public void recordedBehavioursAreStored() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        IUBAInitService init = (IUBAInitService) ARouter.getInstance().build("/uba/ubaIUBAInitService").navigation();
        init.configure(new ChatDanmuPlugin() {
            @Override
            public Context getContext() {
                return app;
            }
        });
        IUBAService service = (IUBAService) ARouter.getInstance().build("/uba/ubaIUBAService").navigation();
        service.recordBehavior("course_click", 1, "home");
        service.recordBehavior("course_click", 2, "home");
        service.recordBehavior("video_play", 1, "playback");

        CountDownLatch drained = new CountDownLatch(1);
        TaskRunner.execute(drained::countDown);
        drained.await(5, TimeUnit.SECONDS);

        try (Cursor cursor = UbaDatabase.getInstance().getDao().countRows("ubainfo")) {
            cursor.moveToFirst();
            assertEquals(3, cursor.getInt(0));
        }
    }
}
