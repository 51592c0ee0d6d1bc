// Stand-in for ARouter's IProvider (com.alibaba.android.arouter.facade.template): a service that
// ARouter hands out by path or by interface, made once and initialised with the context.
package com.alibaba.android.arouter.facade.template;

import android.content.Context;

public interface IProvider {
    void init(Context context);
}
