/*
 * Passes room entry to the wrapped listener when one was given. With a null listener it puts the
 * string in the "url" field of a JSON object and invokes a HybridWebActionLoader action on the top
 * activity instead.
 */
package ixridor;

import app.config2.LiveCommonHelper;
import com.work.debugplugin.util.HybridWebActionLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomEntryRouter implements RoomEntryListener {
	private RoomEntryListener l;

	public RoomEntryRouter(RoomEntryListener l) {
		this.l = l;
	}

	@Override
	public void enterRoom(String rooInfo) {
		if (l != null) {
			l.enterRoom(rooInfo);
		} else {
			JSONObject json = new JSONObject();
			try {
				json.put("url", rooInfo);
				HybridWebActionLoader.invokeAction(LiveCommonHelper.getTopActivity3(),
						"openAppRuoterPage", json.toString());
			} catch (JSONException e) {
				// A JSON failure is only printed, and no action is invoked.
				e.printStackTrace();
			}
		}
	}

}
