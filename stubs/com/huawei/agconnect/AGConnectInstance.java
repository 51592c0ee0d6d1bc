// Stand-in for Huawei's AppGallery Connect (com.huawei.agconnect.AGConnectInstance): set up before
// Huawei push starts; push is not rebuilt, so there is nothing to set up.
package com.huawei.agconnect;

import android.content.Context;

public final class AGConnectInstance {

    private AGConnectInstance() {
    }

    public static void initialize(Context context) {
    }
}
