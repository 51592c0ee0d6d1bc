package com.baidu.homework.router;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.router.service.IFlutterService;
import com.syronix.airclass.flutter.CydeNoManager;
import com.syronix.airclass.flutter.FalconActionRegistration;
import com.syronix.airclass.flutter.FlutterRouteUtils;

import java.util.HashMap;

import io.flutter.embedding.engine.FlutterEngine;

/** The Flutter host on the app's Flutter manager: init starts the engine, pages open by route. */
@Route(path = "/app/com/baidu/homework/router/flutterserviceimpl")
public class FlutterServiceImpl implements IFlutterService {
    @Override
    public void init(Context context) {
        if (context != null && !CydeNoManager.isEngineReady()) {
            CydeNoManager.initCydeNo((Application) context.getApplicationContext(), new FalconActionRegistration(context));
        }
    }

    @Override
    public boolean isEngineCreated() {
        return CydeNoManager.isEngineReady();
    }

    @Override
    public FlutterEngine getFlutterEngine() {
        return CydeNoManager.getFlutterEngine();
    }

    @Override
    public void releaseFlutterEngine(Context context) {
        CydeNoManager.destroyCydeNo((Application) context.getApplicationContext());
    }

    @Override
    public void openFlutterPage(Activity activity, String url, HashMap<String, Object> params) {
        FlutterRouteUtils.startFlutterActivity(activity, url, params);
    }
}
