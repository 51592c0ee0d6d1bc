/*
 * Declares a callback-style contract for code that acts on a JSON object for an Activity,
 * reporting back through a FalconReturnCallback.
 */
package bridge;

import android.app.Activity;

import com.falcon_action_center.FalconReturnCallback;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonActionHandler {
    void handle(Activity ac, JSONObject json, FalconReturnCallback cb) throws JSONException;
}
