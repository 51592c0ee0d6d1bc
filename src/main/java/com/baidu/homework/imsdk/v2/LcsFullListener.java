package com.baidu.homework.imsdk.v2;

import com.baidu.homework.imsdk.SignalMessageListener;

/**
 * 合并信令消息监听与长链接事件监听
 */
public interface LcsFullListener extends SignalMessageListener, LcsEventListener {
}
