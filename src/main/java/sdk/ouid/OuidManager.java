/*
 * Static entry point for reading an OUID. init asks DeviceIdentity whether the device supports it
 * and stores the answer in FeatureFlags. isAvailable and getOuid throw a RuntimeException until
 * init has run.
 */
package sdk.ouid;

import android.content.Context;

import app.flags.DeviceIdentity;
import app.flags.FeatureFlags;

public class OuidManager {
    /**
     * 当主观因素和客观因素导致某些设备不支持OUID，可以提前判断该设备是否支持OUID，从而做不同处理
     *
     * @return 设备是否支持OUID
     */

    public static boolean isAvailable() {
        if (!FeatureFlags.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return FeatureFlags.supported;
    }


    /**
     * @param context 应用的上下文
     * @return 读取到的OUID
     */
    public static String getOuid(Context context) {
        // Only initialization is checked here, not support, so callers can consult isAvailable
        // first.
        if (!FeatureFlags.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }

        // The application context is passed, and the value is read under the key "OUID".
        return DeviceIdentity.IdentityReader.instance.readString(context.getApplicationContext(), "OUID");

    }


    /**
     * 检查设备是否支持OUID，并标记SDK已初始化。
     *
     * @param context 应用的上下文
     */
    public static void init(Context context) {
        FeatureFlags.supported = DeviceIdentity.IdentityReader.instance.isSupported(context.getApplicationContext());
        FeatureFlags.initialized = true;
    }

}
