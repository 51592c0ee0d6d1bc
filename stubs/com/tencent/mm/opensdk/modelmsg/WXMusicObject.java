// Stand-in for WeChat's open SDK (com.tencent.mm.opensdk.modelmsg.WXMusicObject): a piece of music shared to WeChat.
package com.tencent.mm.opensdk.modelmsg;

public class WXMusicObject implements WXMediaMessage.IMediaObject {
    public String musicUrl;
    public String musicDataUrl;
}
