package com.baidu.homework.router.service.common;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/** Opens the app's payment screens. */
public interface IPayCommon extends IProvider {
    /** The study-coin payment of studyCoin coins; the result comes back to activity under requestCode. */
    void jumpStudyCoinPayInfo(Activity activity, int studyCoin, int requestCode);
}
