/*
 * Static getters return device and user identifiers read from a LiveDebugService, which is looked
 * up lazily through ServiceProvider. Each getter logs the value it returns and falls back to an
 * empty string when no service can be obtained.
 */
package app.matrixinfo;

import android.util.Log;

import com.baidu.homework.livecommon.debug.LiveDebugService;
import com.syronix.spi.provider.ServiceProvider;

public class MatrixInfoUtils {
    private static LiveDebugService debugService;

    public static String getDid2() {
        // This stays the result whenever the service lookup yields null.
        String did = "";
        if (getDebugService() != null) {
            did = getDebugService().getDid();
        }
        Log.e("MatrixInfoGetUtils", "did:" + did);
        return did;
    }

    public static String getAdid2() {
        String adid = "";
        if (getDebugService() != null) {
            adid = getDebugService().getAdid();
        }
        Log.e("MatrixInfoGetUtils", "adid:" + adid);
        return adid;
    }

    public static String getUid4() {
        String uid = "";
        if (getDebugService() != null) {
            uid = getDebugService().getUid();
        }
        Log.e("MatrixInfoGetUtils", "uid:" + uid);
        return uid;
    }

    public static String getOaid2() {
        String oaid = "";
        if (getDebugService() != null) {
            oaid = getDebugService().getOaid();
        }
        Log.e("MatrixInfoGetUtils", "oaid:" + oaid);
        return oaid;
    }

    /**
     * A successful lookup is cached in the static field. A failed one is logged and leaves the
     * field null, so the next call tries again.
     */
    private static LiveDebugService getDebugService() {
        if (debugService == null) {
            try {
                debugService = ServiceProvider.get(LiveDebugService.class);
            } catch (Exception e) {
                Log.e("MatrixInfoGetUtils", "服务获取异常:" + e);
            }
        }
        return debugService;
    }
}
