package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The answer of /indexad: the "data" of the server's answer, with the fields its users read. */
public class IndexAd implements Serializable {
    public Ad popUpAdInfo = new Ad();
    public DiscoveryBubbleAdInfo discoveryBubbleAdInfo = new DiscoveryBubbleAdInfo();

    public static class Ad implements Serializable {
        public String adImg = "";
        public List<String> thirdadurl = new ArrayList<>();
        public int handlescheme;
        public int adMaxNum;
        public String tagId = "";
        public String fr = "";
        public String lastfrom = "";
        public String adUrl = "";
        public Ad.PureImg pureImg;

        public static class PureImg implements Serializable {
            public String adImg = "";
            public String urlType = "";
        }
    }

    public static class PopUpAdInfo implements Serializable {
        public String adImg = "";
        public List<String> thirdadurl = new ArrayList<>();
        public int handlescheme;
        public int adMaxNum;
        public String tagId = "";
        public String fr = "";
        public String lastfrom = "";
        public String adUrl = "";
        public Ad.PureImg pureImg;
    }

    public static class DiscoveryBubbleAdInfo implements Serializable {
        public String thirdadurl = "";
    }

    public static class Input extends InputBase {
        private int adPosition;
        private int p2;
        private int p3;
        private String p4;
        private String p5;
        private int position;

        private Input() {
            __aClass = IndexAd.class;
            __url = "/indexad";
            __method = 1;
        }

        public static Input buildInput(int adPosition, int p2, int p3, int p4, String p5) {
            Input input = new Input();
            input.adPosition = adPosition;
            input.p2 = p2;
            input.p3 = p3;
            input.p4 = String.valueOf(p4);
            input.p5 = p5;
            return input;
        }

        public static Input buildInput(int position, int p2, int p3, String p4) {
            Input input = new Input();
            input.position = position;
            input.p2 = p2;
            input.p3 = p3;
            input.p4 = p4;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("adPosition", adPosition);
            params.put("p2", p2);
            params.put("p3", p3);
            params.put("p4", p4);
            params.put("p5", p5);
            params.put("position", position);
            return params;
        }
    }
}
