package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.MainThreadHandler;
import com.baidu.homework.common.net.core.http.GsonBuilderFactory;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The answer of /hostrules: the app's default domain, the root domains that web pages may come
 * from besides the app's own, the domains to report when a page uses them, and the domains to use
 * in place of others (from -> to), for requests and for shared links.
 */
public class HostRules implements Serializable {
    public String app_default_domain = "";
    public String[] allowed_root_domains = new String[0];
    public String[] noncompliant_domains = new String[0];
    public Map<String, String> domain_rewrite_rules = new LinkedHashMap<>();
    public Map<String, String> sharing_domain_rewrite_rules = new LinkedHashMap<>();

    public String toJsonStr() {
        return GsonBuilderFactory.createBuilder().toJson(this);
    }

    /** The rules that toJsonStr wrote, or null for an empty or unreadable text. */
    public static HostRules fromJsonStr(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GsonBuilderFactory.createBuilder().fromJson(json, HostRules.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The rules request. It goes to the hosts of HOSTS (aliases of the app's hosts, "" for its own
     * server) in turn: switchToNextHost after a failure, resetToPrimaryHost when done.
     */
    public static class Input extends InputBase {
        public static final List<String> HOSTS = Collections.singletonList("");
        private static int currentHostIndex;

        public long uid;
        public long lessonId;

        private Input() {
            __aClass = HostRules.class;
            __url = "/hostrules";
            __method = 1;
        }

        public static Input buildInput(long uid, long lessonId) {
            Input input = new Input();
            input.uid = uid;
            input.lessonId = lessonId;
            input.__pid = HOSTS.get(currentHostIndex);
            return input;
        }

        public static synchronized void resetToPrimaryHost() {
            currentHostIndex = 0;
        }

        public static synchronized void switchToNextHost() {
            currentHostIndex = (currentHostIndex + 1) % HOSTS.size();
        }

        /** The host the next request goes to. */
        public static synchronized String getCurrentHost() {
            return MainThreadHandler.isHostValid(HOSTS.get(currentHostIndex));
        }

        /** The url the next request goes to. */
        public static String getCurrentURL() {
            return getCurrentHost() + "/hostrules";
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("uid", uid);
            params.put("lessonId", lessonId);
            return params;
        }
    }
}
