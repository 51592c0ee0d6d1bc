// Stand-in for WeChat's open SDK (com.tencent.mm.opensdk.modelmsg.WXFileObject): a file shared to WeChat.
package com.tencent.mm.opensdk.modelmsg;

public class WXFileObject implements WXMediaMessage.IMediaObject {
    public String filePath;
}
