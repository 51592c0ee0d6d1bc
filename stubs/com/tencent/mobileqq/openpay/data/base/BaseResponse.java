// Stand-in for QQ's pay SDK (com.tencent.mobileqq.openpay.data.base.BaseResponse): QQ's answer to
// a call; retCode 0 is success.
package com.tencent.mobileqq.openpay.data.base;

public class BaseResponse {
    public int retCode = -1;
    public String retMsg;
    public String apiName;

    public boolean isSuccess() {
        return retCode == 0;
    }
}
