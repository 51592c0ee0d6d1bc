package com.baidu.homework.uba.api;

import android.content.Context;

import plugin.ChatDanmuPlugin;

/** Starts the user-behaviour recorder: configure hands it the app's settings (a UbaConfig). */
public interface IUBAInitService {
    void init(Context context);

    void configure(ChatDanmuPlugin config);
}
