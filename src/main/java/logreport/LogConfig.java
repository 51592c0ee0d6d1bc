/*
 * Holds the settings for one log reporter as public mutable fields: an upload interval in
 * milliseconds, a tag and a name set at construction, plus a batch limit defaulting to 1000 and an
 * enabled flag defaulting to true.
 */
package logreport;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 配置信息
 */

public class LogConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Neither the constructor nor create sets this, so a caller changes it only by assigning the
     * field after construction.
     */
    public int limit = 1000;

    public boolean enabled = true;

    public String tag;

    /**
     * 多长时间间隔进行轮训上传
     */
    public int intervalMillis;

    public String name;


    public LogConfig(int intervalMillis, String tag, String name) {
        this.intervalMillis = intervalMillis;
        this.tag = tag;
        this.name = name;
    }

    public static LogConfig create(int intervalMillis, String tag, String name) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(intervalMillis), tag, name}, null, changeQuickRedirect, true, 13714, new Class[]{Integer.TYPE, String.class, String.class}, LogConfig.class);
        // When the installed redirect reports isSupported, its result replaces the new instance
        // built below.
        if (patchProxyResult.isSupported) {
            return (LogConfig) patchProxyResult.result;
        }
        return new LogConfig(intervalMillis, tag, name);
    }

}
