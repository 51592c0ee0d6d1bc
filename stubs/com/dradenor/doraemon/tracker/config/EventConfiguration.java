// Stand-in for the maker's page-tracking library (com.dradenor.doraemon.tracker.config
// .EventConfiguration): one tracked event, where it happened and what it carried.
package com.dradenor.doraemon.tracker.config;

import android.app.Activity;

public class EventConfiguration {
    private Activity activity;
    private Object fragment;
    private String eventType;
    private String url;
    private String params;

    public EventConfiguration setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public EventConfiguration setFragment(Object fragment) {
        this.fragment = fragment;
        return this;
    }

    public EventConfiguration setEventType(String eventType) {
        this.eventType = eventType;
        return this;
    }

    public EventConfiguration setUrl(String url) {
        this.url = url;
        return this;
    }

    public EventConfiguration setParams(String params) {
        this.params = params;
        return this;
    }
}
