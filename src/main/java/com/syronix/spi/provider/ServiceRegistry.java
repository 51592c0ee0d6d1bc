package com.syronix.spi.provider;

import java.util.HashMap;
import java.util.Map;

/**
 * The service table: for each service interface, the class that implements it. It lists the
 * providers that carry a route annotation, and the app's own implementations of the spi services.
 * Names are kept as strings so that the table stands even while an implementation is left out.
 */
final class ServiceRegistry {
    private static final Map<String, String> IMPLEMENTATIONS = new HashMap<>();

    static {
        // Routed providers.
        put("com.syronix.spi.service.app.ApplicationService", "com.baidu.homework.router.ApplicationServiceImpl");
        put("com.baidu.homework.router.service.IFlutterBizService", "com.baidu.homework.router.FlutterBizServiceImpl");
        put("com.baidu.homework.imsdk.LcsCfgResetService", "com.baidu.homework.livecommon.baseroom.LcsCfgUpServiceImpl");
        put("com.syronix.airclass.services.in.IPlaybackCacheServie", "com.baidu.homework.livecommon.service.PlaybackCacheServiceImpl");
        put("com.baidu.homework.imsdk.LcsRouterService", "com.baidu.homework.lcs.LcsRouterServiceImpl");
        put("com.syronix.adsdk.rounter.AdNaRoute", "com.baidu.homework.homepage.helper.AdNaRouteImpl");
        put("com.baidu.homework.uba.api.IUBAInitService", "com.homework.lib_uba.impl.UBAInitServiceImpl");
        put("com.baidu.homework.uba.api.IUBAService", "com.homework.lib_uba.impl.UBAServiceImpl");
        put("com.syronix.baseutil.api.IAntispamService", "com.syronix.baseutil.AntispamServiceImpl");
        put("com.baidu.homework.activity.user.UserCenterService", "com.syronix.airclass.serviceimpl.user.UserCenterServiceImpl");
        put("com.syronix.spi.service.sharepreference.PreferenceService", "com.syronix.airclass.serviceimpl.sharepreference.PreferenceServiceImpl");
        put("com.syronix.spi.service.user.UserCenterService", "com.syronix.airclass.usercenter.UserCenterServiceImpl");
        put("com.syronix.airclass.services.ai.IAiDependService", "com.dradenor.course_ai.service.LiveAiDependServiceImpl");
        put("com.syronix.airclass.services.ai.IAiRoomRouterService", "com.dradenor.course_ai.service.LiveAiRoomServiceImpl");
        put("com.syronix.airclass.services.ai.IAiERService", "com.dradenor.course_ai.service.LiveAiDownloadServiceImpl");

        // The spi services.
        put("com.syronix.spi.service.user.UserService", "com.syronix.airclass.serviceimpl.user.UserServiceImpl");
        put("com.syronix.spi.service.user.GradeService", "com.syronix.airclass.serviceimpl.user.GradeServiceImpl");
        put("com.syronix.airclass.INewUserLoginService", "com.syronix.airclass.serviceimpl.user.NewUserLoginServiceImpl");
        put("com.syronix.spi.service.privacyconfig.PrivacySettingService", "com.syronix.airclass.serviceimpl.privacyconfig.PrivacySettingServiceImpl");
        put("com.syronix.spi.service.config.ConfigService", "com.syronix.airclass.serviceimpl.config.ConfigServiceImpl");
        put("com.syronix.spi.service.intent.IntentService", "com.syronix.airclass.serviceimpl.intent.IntentServiceImpl");
        put("com.syronix.spi.service.imp.ImpService", "com.syronix.airclass.serviceimpl.imp.ImpServiceImpl");
        put("com.syronix.spi.service.common.PageJumpService", "com.syronix.airclass.serviceimpl.common.PageJumpServiceImpl");
        put("com.syronix.spi.service.common.CommonService", "com.syronix.airclass.serviceimpl.common.CommonServiceImpl");
        put("com.syronix.spi.service.oldmessage.OldMessageService", "com.syronix.airclass.serviceimpl.oldmessage.OldMessageServiceImpl");
        put("com.syronix.spi.service.homework.HomeworkSyncService", "com.syronix.airclass.serviceimpl.homework.HomeworkSyncServiceImpl");
        put("com.syronix.spi.service.location.LocationService", "com.syronix.airclass.serviceimpl.location.LocationServiceImpl");
        put("com.syronix.spi.service.livecommon.LiveCommonSevice", "com.syronix.airclass.serviceimpl.livecommon.LiveCommonServiceImpl");
        put("com.syronix.spi.service.cityinfo.CityInfoService", "com.syronix.airclass.serviceimpl.cityinfo.CityInfoServiceImpl");
        put("com.syronix.spi.service.index.IndexService", "com.syronix.airclass.serviceimpl.index.IndexServiceImpl");
        put("com.syronix.rlog.api.IRLogService", "com.syronix.rlog.RLogServiceImpl");
    }

    private ServiceRegistry() {
    }

    private static void put(String service, String implementation) {
        IMPLEMENTATIONS.put(service, implementation);
    }

    static String implementationOf(String service) {
        return IMPLEMENTATIONS.get(service);
    }
}
