package app.logging2;

import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.rlog.api.IRLogService;
import com.syronix.rlog.logger.AppErrorEvent;
import com.dradenor.router.ServiceFactory;

import evvalio.NlogSink;
import nlog.NlogStatService;
import pay.sdk.PayConfig;

/**
 * Static reporting helpers for one payment flow. orderId and payInfo are shared across all calls,
 * so later reports carry whatever was set last.
 */
public class PayLogger {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Services are looked up once, when the class loads. Any of them may be null, so every send
     * checks before using it.
     */
    private static IRLogService rlogService = ServiceFactory.getService(IRLogService.class);
    private static NlogSink nlogService = ServiceFactory.getService(NlogSink.class);
    private static NlogStatService statService = ServiceFactory.getService(NlogStatService.class);
    private static String orderId = "";
    private static String payInfo = "";

    private static String channelName(int i) {
        if (i == 1) {
            return "ali";
        }
        if (i == 2) {
            return "wechat";
        }
        if (i == 3) {
            return "qq";
        }
        if (i == 9) {
            return "xuebi";
        }
        if (i == 12) {
            return "cmb";
        }
        if (i == 15) {
            return "jd";
        }
        if (i == 26) {
            return "huawei";
        }
        if (i == 1121) {
            return "wechatSign";
        }
        // Any code not listed maps to UN_KNOW; only 1223 reaches aliPeriod.
        if (i != 1223) {
            return "UN_KNOW";
        }
        return "aliPeriod";
    }

    public static void reportPayStat(String str, int i, String str2, String... strArr) {
        // When a Robust patch is installed for this method, PatchProxy runs it and the original
        // body is skipped.
        if (!PatchProxy.proxy(new Object[]{str, new Integer(i), str2, strArr}, null, changeQuickRedirect, true, 26604, new Class[]{String.class, Integer.TYPE, String.class, String[].class}, Void.TYPE).isSupported) {
            // The fixed key/value pairs come first and the extra arguments are appended after
            // them, so callers also pass extras as key, value pairs.
            String[] strArr2 = {"payChannel", channelName(i), "source", str2, "paySdkVer", "1.0.4-beta-1", "payAppid", PayConfig.getInstance().getAppId()};
            NlogSink nlogSink = nlogService;
            if (nlogSink != null) {
                nlogSink.onNlogStatEvent(str, 100, concatArrays(strArr2, strArr));
            }
        }
    }

    public static void reportCancel(int i, String str) {
        if (!PatchProxy.proxy(new Object[]{new Integer(i), str}, null, changeQuickRedirect, true, 26601, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            reportPayStat("zybpay_cancel", i, str, new String[0]);
        }
    }

    public static void sendNlogStat(String str, String... strArr) {
        if (!PatchProxy.proxy(new Object[]{str, strArr}, null, changeQuickRedirect, true, 26605, new Class[]{String.class, String[].class}, Void.TYPE).isSupported) {
            NlogStatService statSink = statService;
            if (statSink != null) {
                statSink.onNlogStatEvent(str, 100, strArr);
            }
        }
    }

    public static void setPayInfo(String str) {
        payInfo = str;
    }

    public static String[] concatArrays(@Nullable String[] strArr, @Nullable String[] strArr2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{strArr, strArr2}, null, changeQuickRedirect, true, 26606, new Class[]{String[].class, String[].class}, String[].class);
        if (!result.isSupported) {
            // If one side is null, the other array itself is returned, not a copy. Both null gives
            // null. Example: {a,b} and {c} give {a,b,c}.
            if (strArr == null && strArr2 == null) {
                return null;
            }
            if (strArr == null) {
                return strArr2;
            }
            if (strArr2 == null) {
                return strArr;
            }
            String[] strArr3 = new String[(strArr.length + strArr2.length)];
            System.arraycopy(strArr, 0, strArr3, 0, strArr.length);
            System.arraycopy(strArr2, 0, strArr3, strArr.length, strArr2.length);
            return strArr3;
        }
        return (String[]) result.result;
    }

    public static void reportStart(int i, String str, String str2) {
        if (!PatchProxy.proxy(new Object[]{new Integer(i), str, str2}, null, changeQuickRedirect, true, 26599, new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            // Stored before reporting so that later fail and error reports carry the same order
            // id.
            orderId = str2;
            reportPayStat("zybpay_start", i, str, "orderId", str2);
        }
    }

    public static void reportError( String str, int i, String str2, int i2, String str3) {
        String str4 = str2;
        if (!PatchProxy.proxy(new Object[]{str, new Integer(i), str2, new Integer(i2), str3}, null, changeQuickRedirect, true, 26603, new Class[]{String.class, Integer.TYPE, String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            AppErrorEvent appErrorEvent = new AppErrorEvent(str, i2);
            appErrorEvent.setErrorReason(str3);
            appErrorEvent.setExt1("payChannel:" + channelName(i) + ",source:" + str4 + ",paySdkVer:1.0.4-beta-1,payAppid:" + PayConfig.getInstance().getAppId() + ",payInfo:" + payInfo);
            appErrorEvent.setContent(orderId);
            IRLogService iRLogService = rlogService;
            if (iRLogService != null) {
                iRLogService.reportEvent(appErrorEvent);
            }
        }
    }

    public static void reportFail(int i, String str, int i2, String str2) {

        if (!PatchProxy.proxy(new Object[]{new Integer(i), str, new Integer(i2), str2}, null, changeQuickRedirect, true, 26602, new Class[]{Integer.TYPE, String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            // A failure is sent both as an error event and as a stat event.
            reportError("zybpay_fail", i, str, i2, str2);
            // Empty strings are sent here if reportStart or setPayInfo never ran.
            reportPayStat("zybpay_fail", i, str, "payErrCode", "" + i2, "payErrDesc", str2, "orderId", orderId, "payInfo", payInfo);
        }
    }

    public static void reportSuccess(int i, String str) {
        if (!PatchProxy.proxy(new Object[]{new Integer(i), str}, null, changeQuickRedirect, true, 26600, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            reportPayStat("zybpay_success", i, str, new String[0]);
        }
    }
}
