/*
 * Holds one process-wide set of retry, interval, cache, logging and failure-handling settings for
 * offline downloads, reached through getInstance. Setters store values as given without range
 * checks and return the same instance so calls can be chained, for example
 * getInstance().setTimeout(5).setLimit(2).
 */
package app.patch.util;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 一些业务开关时间等配置
 */
public class SwitchConfig {

    public static ChangeQuickRedirect changeQuickRedirect;
    //请求接口类重试在一次请求内的时间间隔
    private int timeout = 3;
    //两次请求资源之间默认时间间隔
    private int interval = 3;
    //是否开启日志
    private boolean logEnabled = false;
    //请求接口缓存开关
    private boolean useCache = false;

    //默认一次请求内的重试次数
    private int priority = 3;

    //请求资源类重试次数
    private int limit = 3;

    private long deadline = 0;

    //关闭离线下载
    private boolean closed = false;

    /**
     * Retrying after a failure stays on unless setRetryOnFail(false) is called.
     */
    private boolean retryOnFail = true;

    // What the task strategy does when a task fails for good, and once every task is done: by
    // default it goes on with the other tasks, and releases the service at the end.
    private boolean stopAllOnDownFail = false;
    private boolean stopAllOnUnzipFail = false;
    private boolean autoRelease = true;

    public static SwitchConfig getInstance() {
        return Holder.instance;
    }

    public boolean isUseCache() {
        return useCache;
    }

    /**
     * Restores timeout, interval, priority and limit to 3 and turns logging and caching off.
     * Deadline, closed, retryOnFail and the three failure and release flags keep their current
     * values.
     */
    public void reset() {
        timeout = 3;
        interval = 3;
        logEnabled = false;
        useCache = false;
        priority = 3;
        limit = 3;
    }

    public int getLimit() {
        return limit;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getInterval() {
        return interval;
    }

    public SwitchConfig setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public SwitchConfig setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public boolean isClosed() {
        return closed;
    }

    public SwitchConfig setUseCache(boolean useCache) {
        this.useCache = useCache;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public SwitchConfig setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
        return this;
    }

    public SwitchConfig setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public SwitchConfig setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public SwitchConfig setDeadline(long deadline) {
        this.deadline = deadline;
        return this;
    }

    public SwitchConfig setRetryOnFail(boolean retryOnFail) {
        this.retryOnFail = retryOnFail;
        return this;
    }

    public boolean isRetryOnFail() {
        return retryOnFail;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public boolean isStopAllOnDownFail() {
        return stopAllOnDownFail;
    }

    public boolean isStopAllOnUnzipFail() {
        return stopAllOnUnzipFail;
    }

    public boolean isAutoRelease() {
        return autoRelease;
    }

    /**
     * Private so the Holder instance is the only one.
     */
    private SwitchConfig() {
    }

    /**
     * The instance is created when Holder is first loaded, which happens on the first getInstance
     * call; class initialization makes that happen once even with concurrent callers.
     */
    public static class Holder {
        static SwitchConfig instance = new SwitchConfig();
    }
}
