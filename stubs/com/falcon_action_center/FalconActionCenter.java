// Stand-in for the maker's Flutter action bridge (com.falcon_action_center.FalconActionCenter): the
// action groups that handlers register under.
package com.falcon_action_center;

public final class FalconActionCenter {

    private FalconActionCenter() {
    }

    public enum ActionGroup {
        STUDY_TASK("study_task");

        private final String value;

        ActionGroup(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
