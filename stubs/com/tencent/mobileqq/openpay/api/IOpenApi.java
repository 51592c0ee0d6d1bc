// Stand-in for QQ's pay SDK (com.tencent.mobileqq.openpay.api.IOpenApi): the app's handle on QQ.
package com.tencent.mobileqq.openpay.api;

import com.tencent.mobileqq.openpay.data.pay.PayApi;

public interface IOpenApi {
    boolean isMobileQQInstalled();

    boolean isMobileQQSupportApi(String api);

    boolean execApi(PayApi api);
}
