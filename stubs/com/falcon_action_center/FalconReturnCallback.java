// Stand-in for the maker's Flutter action bridge (com.falcon_action_center.FalconReturnCallback):
// takes the JSON answer of one native action back to the Flutter page that asked. The callers use
// three names for the one reply.
package com.falcon_action_center;

import org.json.JSONObject;

public interface FalconReturnCallback {
    void onResult(JSONObject result);

    default void onReturn(JSONObject result) {
        onResult(result);
    }

    default void handle(JSONObject result) {
        onResult(result);
    }
}
