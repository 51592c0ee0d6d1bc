/*
 * Process-wide singleton that holds the active HybridConfig and WebConfig and starts the hybrid
 * runtime. init stores the config and then calls startup. On the calling thread, startup stores
 * the WebConfig and sets up connection-type tracking, the WebView pool, a lifecycle observer and
 * the plugin manager. It then queues preference preloading, router sync, feature flags and a
 * service check onto a thread pool. Calling startup without init sizes the pool from a config
 * built with builder defaults.
 */
package app.hybrid;

import androidx.annotation.NonNull;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.prefs2.HybridPreferenceUtil;

import com.baidu.homework.base.AppInitializer;
import com.baidu.homework.common.utils.DelayInitializer;
import com.syronix.common.lifecycle.ApplicationObserver;
import com.syronix.hybrid.abtest.HybridABTestManager;
import com.syronix.hybrid.plugin.HybridPluginManager;
import com.syronix.hybrid.plugin.exception.PluginLoadException;
import com.syronix.hybrid.stat.NQEConnTypeProvider;
import com.syronix.hybrid.util.ThrowableUtil;
import com.syronix.hybrid.util.WebViewPoolUtil;
import com.syronix.router.RouterManager;
import com.syronix.router.SPUtils;
import com.dradenor.router.ServiceFactory;

public class HybridManager {
    private final DelayInitializer<HybridConfig> configLoader =
            new DelayInitializer<>(new DelayInitializer.Creator<HybridConfig>() {
                @Override
                public HybridConfig create() {
                    return new HybridConfig.HybridConfigBuilder().build();
                }
            });

    private WebConfig env;
    private HybridConfig config;

    public static class InstanceHolder {
        /**
         * Holder idiom: the instance is created when InstanceHolder is first initialized, on the
         * first getInstance() call, and the JVM does that only once.
         */
        private static final HybridManager instance = new HybridManager();
    }
    private HybridManager() {
    }


    public static HybridManager getInstance() {
        return InstanceHolder.instance;
    }





    @NonNull
    public WebConfig getEnv() {
        // When startup has not set an env yet, a DefaultWebConfig is created on the first call and
        // reused afterwards.
        if (env == null) {
            env = new DefaultWebConfig();
        }
        return env;
    }

    @NonNull
    public HybridConfig getConfig() {
        // A config passed to init takes precedence over the default one from configLoader.
        if (config != null) {
            return config;
        }
        return configLoader.get();
    }

    public void init(@NonNull HybridConfig config, @NonNull WebConfig env) {
        // Set before startup because startup reads getConfig() to size the WebView pool.
        this.config = config;
        startup(env);
    }


    public void startup(@NonNull WebConfig config) {
        this.env = config;

        NQEConnTypeProvider.INSTANCE.init();
        WebViewPoolUtil.getInstance().initWebViewPool(getConfig().getVersionCode(),getConfig().getMaxSize());

        ProcessLifecycleOwner.get().getLifecycle().addObserver(new ApplicationObserver());
        // In QA or debug builds, a plugin load failure aborts startup with a RuntimeException
        // wrapping the cause. In other builds the failure is printed and startup goes on to the
        // deferred work.
        try {
            HybridPluginManager.getInstance().init(AppInitializer.getApplication());
        } catch (PluginLoadException e) {
            if (AppInitializer.isQaOrDebug()) {
                throw new RuntimeException("doc: /documents/hybrid-docs/#/hybrid-Android/hybridPluginAction", e);
            } else {
                e.printStackTrace();
            }
        }
         // Runs initDeferred on an executor thread, so startup returns before that work finishes.
         com.syronix.threadpool.ThreadPoolFactory
                 .getExecutor()
                 .execute(this::initDeferred);
    }

    private void initDeferred() {
        SPUtils.preLoad();
        com.syronix.common.H5StorageUtil.initPreferences();
        HybridPreferenceUtil.preload(com.syronix.common.CommonPreference.HYBRID_OPEN_CACHE_SWITCH);

       RouterManager.instance().scheduleSyncTask("init");//初始化同步路由数据
        enableWebViewFeatures();
        checkWxAppletService();//检测 微信小程序打开校验
    }

    private void enableWebViewFeatures() {
        HybridABTestManager.enableBrotli();
        HybridABTestManager.enableReadFromTar();
    }

    private void checkWxAppletService() {
        WxAppletService service = ServiceFactory.getService(WxAppletService.class);
        if (service == null) {
            // Reached only when ServiceFactory returns no WxAppletService implementation.
            ThrowableUtil.checkThrowOnQaOrDebug("WxAppletInterface not impl, core_openWxApplet will not work");
        }
    }



}
