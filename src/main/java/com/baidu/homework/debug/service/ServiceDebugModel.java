package com.baidu.homework.debug.service;

import java.util.List;

/** What the service debug page shows: the checks in titled groups. */
public final class ServiceDebugModel {
    private ServiceDebugModel() {
    }

    public static final class CheckGroup {
        public final String title;
        public final List<ChatDanmuPlugin> items;

        public CheckGroup(String title, List<ChatDanmuPlugin> items) {
            this.title = title;
            this.items = items;
        }
    }
}
