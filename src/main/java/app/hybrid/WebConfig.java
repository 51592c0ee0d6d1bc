/*
 * Host-side contract that the hybrid web layer queries for identity (uid and device ids) and
 * routing (host, route mapping file, URL rewriting and default openWindow mode). It also covers
 * custom WebAction lookup, AB flags, sharing, layout switches, user agent and cookie adjustments,
 * and behavior logging. Because it extends WebServiceProvider, the same object also hands out the
 * optional service implementations. The annotations mark which answers may be absent: host,
 * rewritten URL, route path and open mode must be non-null, while actions, common params, user
 * agent, cookies and the landscape activity name may be null.
 */
package app.hybrid;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;

import java.util.List;

/**
 * 在宿主中实现，业务初始化传入的config
 */
public interface WebConfig extends WebServiceProvider {

    /**
     * 返回全局默认的Host地址
     * <p>
     * 建议不要为null
     */
    @NonNull String getHost();

    /**
     * 获取zybDid
     */
    @Nullable
    String getZybDid();

    /**
     * 获取ZybADID
     */
    @Nullable
    String getZybADID();

    /**
     * 返回用户的uid
     */
    long getUid();

    /**
     * 业务自己定义的action
     */
    @Nullable
    WebAction getAction(@NonNull String url);

    /**
     * url路由对应的文件路径
     */
    @NonNull String configRouteMappingFilePath();

    /**
     * 加载整页url的一些转换策略，返回正确的url地址
     */
    @NonNull String rewriteLoadUrl(@NonNull String softUrl);

    /**
     * 在openWindow的时候，默认使用的打开方式
     */
    @NonNull String configDefaultOpenWindow();

    /**
     * 获取一些配置参数
     */
    @Deprecated
    @Nullable String getCommonParams(@NonNull String key);

    /**
     * 根据实验获取对应的ab设置
     * @param expName 实验名
     * @return 当前实验是否为命中值
     */
    boolean isAbTestGray(@NonNull String expName);

    /**
     * 分享逻辑
     */
    void share(@NonNull Activity activity,
               String title,
               String description,
               String imgUrl,
               String url,
               String typeText,
               String webViewId,
               List<Integer> shareChannels,
               @Nullable HybridWebView.ReturnCallback returnCallback);

    /**
     * web容器的内边距比例
     */
    float getWebContainerPaddingPercent();

    /**
     * 全屏横竖屏控制开关
     */
    int layoutChangeSwitch();

    /**
     * 全局横竖屏模式下,控制横屏页面被WebActivity容器拦截
     */
    int getGlobalPadSwitch();

    /**
     * 额外的UserAgent信息
     */
    @Nullable String getExtraUserAgent();
    /**
     * cookie设置的时候回调，用于业务想重新对cookie的域名、Expires等设置
     */
    @Nullable String getCookie(@NonNull String url);


    /**
     * 业务level的webView的back
     */
    void goBackWindow(int direction);

    /**
     * Receives an already-built WebAction rather than a URL and answers whether it counts as a
     * default one. hasDefineAction and getAction work from the URL instead.
     */
    boolean isDefaultAction(@NonNull WebAction action);

    /**
     * webaction的重载，用于实现自定义的webaction
     */
    boolean hasDefineAction(@NonNull String url);

    /**
     * 业务横屏处理
     */
    @Nullable
    String getLandscapeWebActivity();

    /**
     * 行为统计
     */
    void recordBehavior(@NonNull String param, int cmd, @NonNull String msg);
}
