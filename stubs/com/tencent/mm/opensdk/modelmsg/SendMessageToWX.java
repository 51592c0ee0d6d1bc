// Stand-in for WeChat's open SDK (com.tencent.mm.opensdk.modelmsg.SendMessageToWX): sharing a
// message to a chat or the timeline.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class SendMessageToWX {

    public static class Req extends BaseReq {
        public WXMediaMessage message;
        public int scene;
    }
}
