// Stand-in for WeChat's open SDK (com.tencent.mm.opensdk.modelmsg.WXWebpageObject): a web page shared to WeChat.
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
