package com.baidu.homework.uba.api;

import uba.UbaConfig;

/** Starts the user-behaviour recorder with the app's settings. */
public interface IUBAInitService {
    void init(UbaConfig config);
}
