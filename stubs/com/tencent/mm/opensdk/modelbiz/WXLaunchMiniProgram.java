// Stand-in for WeChat's open SDK (com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram): opening a
// WeChat mini program.
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXLaunchMiniProgram {

    public static class Req extends BaseReq {
        public String userName;
        public String path;
    }
}
