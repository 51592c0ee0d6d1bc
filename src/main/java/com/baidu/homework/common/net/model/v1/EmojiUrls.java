package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;

/** An emoticon's files: its lottie json and png, and whether it still plays its animation (1) or not (0). */
public class EmojiUrls implements Serializable {
    public int animation;
    public Urls urls = new Urls();

    public static class Urls implements Serializable {
        public String json = "";
        public String png = "";
    }
}
