package com.baidu.homework.api;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/** What the OCR card scanning asks of the host app. */
public interface OCRService extends IProvider {
    Context getAppContext();

    boolean isPad();
}
