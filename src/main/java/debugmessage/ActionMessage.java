package debugmessage;

/** A page action (its type, JSON data and callback function name) for the debug panel. */
public class ActionMessage {
    public final String actionType;
    public final String actionData;
    public final String callbackFun;

    public ActionMessage(String actionType, String actionData, String callbackFun) {
        this.actionType = actionType;
        this.actionData = actionData;
        this.callbackFun = callbackFun;
    }
}
