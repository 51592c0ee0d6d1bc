// Stand-in for the maker's Flutter action bridge (com.falcon_action_center.ActionConstants): the
// names of the actions that have a handler of their own.
package com.falcon_action_center;

public final class ActionConstants {

    private ActionConstants() {
    }

    public enum ActionType {
        HTTP_REQUEST("falcon_http_request"),
        ARC_LOG("falcon_arc_log"),
        LOG_EVENT("falcon_log_event");

        private final String value;

        ActionType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
