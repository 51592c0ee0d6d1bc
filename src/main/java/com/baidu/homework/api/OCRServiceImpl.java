package com.baidu.homework.api;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.livecommon.util.ScreenUtils;

/** The OCR scanning's host: the application and whether it runs on a tablet. */
@Route(path = "/app/com/baidu/homework/api/ocrserviceimpl")
public class OCRServiceImpl implements OCRService {
    private Context appContext;

    @Override
    public void init(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    @Override
    public Context getAppContext() {
        return appContext;
    }

    @Override
    public boolean isPad() {
        return appContext != null && ScreenUtils.isTablet(appContext);
    }
}
