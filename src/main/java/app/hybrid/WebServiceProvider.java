/*
 * Lists the optional services a hybrid page can call: common data, login, image browsing, photo
 * fetching, payment, download, share, debug page and log upload. Every getter is @Nullable, so
 * callers must handle a missing service.
 */
package app.hybrid;

import androidx.annotation.Nullable;

public interface WebServiceProvider {
    /**
     * 获取业务公共数据
     */
    @Nullable
    CommonData getCommonData();

    /**
     * 实现业务登录逻辑
     */
    @Nullable
    LoginApi getLoginImpl();


    /**
     * H5图片浏览
     */
    @Nullable
    ImageBrowserImpl2 getImageBrowserImpl();

    /**
     * 拍题业务
     */
    @Nullable
    FetchImpl3 getFetchImpl();

    /**
     * Returns the method-less FetchImpl2 type, which is separate from the FetchImpl3 returned by
     * getFetchImpl.
     */
    @Nullable
    FetchImpl2 getFetchImpl2();

    /**
     * FEPay支付
     */
    @Nullable
    FePayImpl2 getFePayImpl();

    /**
     * Download下载业务
     */
    @Nullable
    DownloaderImpl2 getDownloaderImpl();

    /**
     * 分享业务
     */
    @Nullable
    ShareImpl2 getShareImpl();

    /**
     * 调试入口
     */
    @Nullable
    DebugPageImpl getDebugPageImpl();

    /**
     * 日志上传实现
     */
    @Nullable
    LogReporter getLogReportImpl();
}
