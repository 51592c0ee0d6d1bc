package com.baidu.homework.router.service.common;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The app's configuration as the common services give it. */
public interface IAirclassConfigCommon extends IProvider {
    /** The full url of a page path of the app's web host. */
    String getWebViewUrl(String path);
}
