package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;

/** A chat message of a lesson; an emoticon message carries its files in emojiUrls. */
public class ChatMsgInfo implements Serializable {
    public EmojiUrls emojiUrls = new EmojiUrls();
}
