// Stand-in for the maker's CDN fallback library (com.dradenor.net.cdn.bean.CDNBackHostRules): the
// fallback rules, each CDN host with the hosts to try instead, read from their JSON form
// {"rules":{"host":["backHost", ...]}}.
package com.dradenor.net.cdn.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CDNBackHostRules {
    @SerializedName("rules")
    private Map<String, List<String>> rulesMap = new HashMap<>();

    /** The rules in the text, or null when it holds none. */
    public static CDNBackHostRules fromJson(String json) {
        try {
            CDNBackHostRules rules = new Gson().fromJson(json, CDNBackHostRules.class);
            if (rules != null && rules.rulesMap == null) {
                rules.rulesMap = new HashMap<>();
            }
            return rules;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public Map<String, List<String>> getRulesMap() {
        return rulesMap;
    }
}
