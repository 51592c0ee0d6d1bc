// Stand-in for the maker's Flutter action bridge (com.falcon_action_center.FalconActionConstants):
// the worker types that actions are sent to.
package com.falcon_action_center;

public final class FalconActionConstants {

    private FalconActionConstants() {
    }

    public enum WorkerType {
        COMMON("common");

        private final String value;

        WorkerType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
