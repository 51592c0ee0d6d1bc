package com.baidu.homework.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.router.service.ApprouterService;
import com.dradenor.yike.mvp.preclass.PreLiveCacheHybridActivity;

import java.util.Map;

/**
 * The app's addresses: a web address opens the web container; approuter://host/.../name opens the
 * routed screen whose path ends in name, with the address's query as string extras.
 */
@Route(path = "/app/com/baidu/homework/router/approuterserviceimpl")
public class ApprouterServiceImpl implements ApprouterService {
    @Override
    public void init(Context context) {
    }

    @Override
    public Intent getZybIntent(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return new LiveCacheHybridActivity.IntentBuilder(context).setUrl(url).build();
        }
        if (!"approuter".equalsIgnoreCase(scheme) || TextUtils.isEmpty(uri.getLastPathSegment())) {
            return null;
        }
        Class<?> target = findRoutedActivity(uri.getLastPathSegment());
        if (target == null) {
            return null;
        }
        Intent intent = new Intent(context, target);
        for (String name : uri.getQueryParameterNames()) {
            intent.putExtra(name, uri.getQueryParameter(name));
        }
        return intent;
    }

    private static Class<?> findRoutedActivity(String name) {
        for (Map.Entry<String, String> route : ARouter.getInstance().routes().entrySet()) {
            if (!route.getKey().endsWith("/" + name)) {
                continue;
            }
            Class<?> cls = ARouter.getInstance().routeClass(route.getKey());
            if (cls != null && Activity.class.isAssignableFrom(cls)) {
                return cls;
            }
        }
        return null;
    }

    /** A web page with a Cocos part (includeCocos=1) opens in the pre-class hybrid screen. */
    @Override
    public Intent getPreHybridActivityIntent(Activity activity, String url) {
        return new PreLiveCacheHybridActivity.PreLiveCacheHybridBuilder(activity).setUrl(url).build();
    }

    @Override
    public void setLiveTabUnread(int unread) {
    }
}
