package com.baidu.homework.router;

import com.baidu.homework.common.utils.DeviceUtils;

/** Common device information for requests. */
public class CommonInfoServiceImpl {

    public static class Util {

        /**
         * The SIM carrier as the ad request codes it: 7012 China Mobile, 70121 China Unicom,
         * 70123 China Telecom, 0 unknown.
         */
        public static int getPNSType() {
            String providerName = DeviceUtils.getProviderName();
            if ("中国移动".equals(providerName)) {
                return 7012;
            }
            if ("中国联通".equals(providerName)) {
                return 70121;
            }
            if ("中国电信".equals(providerName)) {
                return 70123;
            }
            return 0;
        }
    }
}
