/*
 * Holds one shared, ordered list of interceptors and asks them in turn whether an LcsModel message
 * should be stopped; the first that claims it ends the run. Callers reach the single instance
 * through getInstance(), register with addInterceptor (which returns the chain, so calls can be
 * chained) and call runInterceptors per message. The list is copy-on-write, so adding or clearing
 * during a run does not fail, and that run walks the snapshot it started with.
 */
package interceptor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.CopyOnWriteArrayList;

import lcs.model.LcsModel;

/**
 * 拦截器链
 */
public class InterceptorChain {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static InterceptorChain INSTANCE = new InterceptorChain();
    }

    private CopyOnWriteArrayList<Interceptor> interceptors = new CopyOnWriteArrayList<>();

    private static InterceptorChain instance = InstanceHolder.INSTANCE;

    public static InterceptorChain getInstance() {
        return instance;
    }

    /**
     * 添加拦截器到链中
     *
     * @param interceptor 新增的拦截器
     */
    public InterceptorChain addInterceptor(Interceptor interceptor) {
        // When a loaded patch supplies this method, its result replaces the body below; the same
        // guard opens every method here.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{interceptor}, this, changeQuickRedirect, false, 19940, new Class[]{Interceptor.class}, InterceptorChain.class);
        if (proxy.isSupported) {
            return (InterceptorChain) proxy.result;
        }
        // Null and an interceptor already in the list (by equals) are ignored, so adding one twice
        // still calls it once per run.
        if (interceptor != null && !interceptors.contains(interceptor)) {
            interceptors.add(interceptor);
        }
        return this;
    }

    public InterceptorChain self() {
        return this;
    }

    /**
     * 清理所有拦截器
     */
    public void clearInterceptors() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19943, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        interceptors.clear();
    }

    /**
     * 执行拦截器链
     *
     * @return 是否被拦截 返回true被拦截，返回false=未被拦截
     */
    public boolean runInterceptors(LcsModel lcsModel) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{lcsModel}, this, changeQuickRedirect, false, 19942, new Class[]{LcsModel.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        ensureNotEmpty();
        // 如果没有拦截器添加则返回false=不拦截消息
        boolean isIntercepted = false;
        // Example: with A returning false, then B returning true, then C, A and B are called, C
        // never is, and the result is true; an empty list gives false.
        for (Interceptor interceptor : interceptors) {
            if (interceptor != null && interceptor.intercept(lcsModel)) {
                isIntercepted = true;
                break;
            }
        }
        return isIntercepted;
    }

    public void ensureNotEmpty() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19939, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        interceptors.isEmpty();
    }

}
