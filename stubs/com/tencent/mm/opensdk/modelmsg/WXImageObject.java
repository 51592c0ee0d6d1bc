// Stand-in for WeChat's open SDK (com.tencent.mm.opensdk.modelmsg.WXImageObject): a picture shared to WeChat.
package com.tencent.mm.opensdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public byte[] imageData;
    public String imagePath;
}
