package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;

public class ChatMsgInfo implements Serializable {
}
