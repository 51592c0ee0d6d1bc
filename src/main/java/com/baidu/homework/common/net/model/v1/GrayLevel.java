package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The answer of /graylevel: the "data" of the server's answer, with the fields its users read. */
public class GrayLevel implements Serializable {
    public UserCenter userCenter = new UserCenter();
    public String switchList = "";

    /** 1: the discovery tab shows discoveryInfo's tabs; else the one page of discoveryPage. */
    public int isDiscoveryShowTab;
    public DiscoveryInfo discoveryInfo = new DiscoveryInfo();
    public DiscoveryPage discoveryPage = new DiscoveryPage();

    public static class UserCenter implements Serializable {
        public String h5url = "";
    }

    public static class DiscoveryInfo implements Serializable {
        public List<SubDiscover> tabList = new ArrayList<>();
    }

    public static class DiscoveryPage implements Serializable {
        public String discoveryPageUrl = "";
    }

    /** One tab of the discovery page: its title and its web page. */
    public static class SubDiscover implements Serializable {
        public String name = "";
        public String pageUrl = "";
    }

    public static class Input extends InputBase {
        private String online;

        private Input() {
            __aClass = GrayLevel.class;
            __url = "/graylevel";
            __method = 1;
        }

        public static Input buildInput() {
            Input input = new Input();
            return input;
        }

        public static Input buildInput(String online) {
            Input input = new Input();
            input.online = online;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("online", online);
            return params;
        }
    }
}
