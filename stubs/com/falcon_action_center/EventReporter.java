// Stand-in for the maker's Flutter action bridge (com.falcon_action_center.EventReporter): a native
// handler of the actions of one name. Handlers implement either handleAction or report; each hands
// on to the other.
package com.falcon_action_center;

import org.json.JSONObject;

public interface EventReporter {
    String getActionName();

    default void handleAction(String action, JSONObject params, FalconReturnCallback callback) {
        report(action, params, callback);
    }

    default void report(String action, JSONObject params, FalconReturnCallback callback) {
        handleAction(action, params, callback);
    }
}
