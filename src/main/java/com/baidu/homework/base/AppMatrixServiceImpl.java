package com.baidu.homework.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.baidu.homework.matrix.AppMatrixService;

/**
 * This app's place in the matrix of apps built from the code: its id, name, icon and platform, the
 * names of its unset share and one-tap login ids, its switches, and the root of its own hosts
 * (the domain of ServerHostConfig's hosts), which the web pages' domain whitelist allows.
 */
@Route(path = "/app/com/baidu/homework/base/appmatrixserviceimpl")
public class AppMatrixServiceImpl implements AppMatrixService, IProvider {
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public String getAppId() {
        return "airclass";
    }

    @Override
    public String getAppName() {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    @Override
    public Bitmap getAppIcon() {
        int icon = context.getApplicationInfo().icon;
        return icon == 0 ? null : BitmapFactory.decodeResource(context.getResources(), icon);
    }

    @Override
    public String getPlatform() {
        return "yikeAPP";
    }

    @Override
    public String getWxAppId() {
        return "WX_APP_ID_PLACEHOLDER";
    }

    @Override
    public String getWxAppIdDebug() {
        return "WX_APP_ID_DEBUG_PLACEHOLDER";
    }

    @Override
    public String getWxAppletId() {
        return "WX_APPLET_ID_PLACEHOLDER";
    }

    @Override
    public boolean isUseUnionLogin() {
        return true;
    }

    @Override
    public int getAdvertParamA() {
        return 1;
    }

    @Override
    public boolean isAdaptPad() {
        return true;
    }

    @Override
    public String getOnepassAppId() {
        return "ONEPASS_APP_ID_PLACEHOLDER";
    }

    @Override
    public int getIpType() {
        return 1;
    }

    @Override
    public boolean getScoreShopCanJump() {
        return true;
    }

    @Override
    public String getExportRootHost() {
        return "liveclass.example";
    }
}
