package com.syronix.airclass.serviceimpl.intent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.activity.index.IndexActivity;
import com.baidu.homework.activity.init.InitActivity;
import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.router.service.ApprouterService;
import com.syronix.spi.service.intent.IntentEnum;
import com.syronix.spi.service.intent.IntentService;

import locator.ServiceLocator;

/**
 * Builds the intents of the app's entry screens from a bundle of their arguments: "gotourl" for a
 * web page, "INPUT_ZYB_URL" for an app route, the index screen's extras for the home screen.
 */
@Route(path = "/app/com/syronix/airclass/serviceimpl/intent/intentserviceimpl")
public class IntentServiceImpl implements IntentService {
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public Intent createIntent(IntentEnum target, Bundle bundle) {
        Bundle args = bundle == null ? new Bundle() : bundle;
        switch (target) {
            case INIT_ACTIVITY:
                return new Intent(context, InitActivity.class).putExtras(args);
            case INDEX_ACTIVITY: {
                Intent intent = IndexActivity.createLiveIntent(context);
                intent.putExtras(args);
                if (args.getBoolean("FLAG_ACTIVITY_NEW_TASK")) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                return intent;
            }
            case WEBURL:
                return new LiveCacheHybridActivity.IntentBuilder(context).setUrl(args.getString("gotourl")).build();
            case ZYB_INTENT: {
                String url = args.getString("INPUT_ZYB_URL");
                ApprouterService router = ServiceLocator.getInstance().getService(ApprouterService.class);
                Intent intent = router == null ? null : router.getZybIntent(context, url);
                return intent != null ? intent : new LiveCacheHybridActivity.IntentBuilder(context).setUrl(url).build();
            }
            default:
                return null;
        }
    }
}
