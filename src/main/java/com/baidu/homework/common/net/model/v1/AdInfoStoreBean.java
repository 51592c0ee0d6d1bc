package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A part of the server's answers, with the fields its users read. */
public class AdInfoStoreBean implements Serializable {
    public List<AdInfoContent> adInfos = new ArrayList<>();

    public static class AdInfoContent implements Serializable {
        public String date = "";
        public String url = "";

        public AdInfoContent() {
        }

        public AdInfoContent(String url, String date) {
            this.url = url;
            this.date = date;
        }
    }

    public static class AdInfosItem implements Serializable {
    }
}
