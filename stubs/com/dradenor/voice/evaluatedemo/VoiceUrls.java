// Stand-in for the maker's speech scoring library (com.dradenor.voice.evaluatedemo.VoiceUrls): the
// scoring service's addresses, set into a request. The service is not rebuilt; its host is a
// placeholder that no run reaches.
package com.dradenor.voice.evaluatedemo;

import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;

public final class VoiceUrls {
    public static final VoiceUrls INSTANCE = new VoiceUrls();
    private static final String HOST = "speech.service.example";

    private VoiceUrls() {
    }

    public void setUrls(RequestConfig config) {
        config.zybRequestConfig.setEvaluateUrl("https://" + HOST + "/speech/evaluate");
        config.zybRequestConfig.setWebSocketUrl("wss://" + HOST + "/speech/evaluate/ws");
    }
}
