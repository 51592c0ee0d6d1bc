/*
 * Holds a single static launch entry point taking a camera service, an activity, flags, numbers
 * and a return callback; its body is empty, so a call returns at once.
 */
package camera;

import android.app.Activity;

import com.baidu.homework.router.service.common.ICameraServiceCommon;

public final class CameraLauncher {

    public static void launch(ICameraServiceCommon c, Activity ac, boolean b1, int i, String s, boolean b2, int i2, ICameraServiceCommon.ReturnCallback cb) {
    }
}
