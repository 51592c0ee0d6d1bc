// Stand-in for WeChat's open SDK (com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject): a mini program page shared to WeChat.
package com.tencent.mm.opensdk.modelmsg;

public class WXMiniProgramObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
    public int miniprogramType;
    public String userName;
    public String path;
}
