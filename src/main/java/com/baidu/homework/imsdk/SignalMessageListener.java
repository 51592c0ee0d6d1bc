/*
 * Callback receiving a list of messages tagged with their signal type.
 */
package com.baidu.homework.imsdk;

import com.baidu.homework.imsdk.common.net.model.rust.RustSignalType;

import java.util.List;

public interface SignalMessageListener {
    public void onMessage(RustSignalType type, List messageList);//接收到消息后的回调
}
