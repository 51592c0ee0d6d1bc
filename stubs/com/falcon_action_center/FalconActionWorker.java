// Stand-in for the maker's Flutter action bridge (com.falcon_action_center.FalconActionWorker): a
// native handler of every action of one worker type.
package com.falcon_action_center;

import org.json.JSONObject;

public interface FalconActionWorker {
    String getWorkerType();

    void handleAction(String action, JSONObject actionArgs, FalconReturnCallback callback);
}
