package com.dradenor.yike.ai.teaching.data;

import java.io.Serializable;

/**
 * AI 讲题要展示的一张题图：下载地址与本地保存路径。
 */
public class QuestionPicInfo implements Serializable {
    public String url = "";
    public String path = "";

    public QuestionPicInfo() {
    }

    public QuestionPicInfo(String url, String path) {
        this.url = url;
        this.path = path;
    }
}
