package com.baidu.homework.uba.api;

import android.content.Context;

/** Records user behaviour (UBA) and uploads it. */
public interface IUBAService {
    void init(Context context);

    void recordBehavior(String key, int value, String pageName);

    void triggerUpload();
}
