package com.syronix.airclass.serviceimpl.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.activity.user.newpassport.LoginVerifyCodeNewActivity;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.app.ApplicationService;
import com.syronix.spi.service.common.PageJumpService;
import com.syronix.spi.service.user.UserService;

import app.dalrafen.LivePageJumper;

/**
 * Opens pages: a web page in the app's cached hybrid screen, any other address through the page
 * jumper from the top screen.
 */
@Route(path = "/app/com/syronix/airclass/serviceimpl/common/pagejumpserviceimpl")
public class PageJumpServiceImpl implements PageJumpService {
    @Override
    public void init(Context context) {
    }

    @Override
    public Intent createWebIntent(Context context, String url) {
        return new LiveCacheHybridActivity.IntentBuilder(context).setUrl(url).build();
    }

    /**
     * A page that needs a signed-in user: a signed-out user gets the login screen instead.
     */
    @Override
    public Intent createForceLoginWebIntent(Context context, String url) {
        UserService user = ServiceProvider.get(UserService.class);
        if (user != null && !user.isLogin()) {
            return LoginVerifyCodeNewActivity.createIntent(context);
        }
        return createWebIntent(context, url);
    }

    @Override
    public void jump(String url) {
        ApplicationService app = ServiceProvider.get(ApplicationService.class);
        Activity top = app == null ? null : app.getTopActivity();
        if (top != null) {
            LivePageJumper.jumpPage(top, url);
        }
    }
}
