package debugaction;

/** Runs a page action that the debug panel asks for (its type and JSON data). */
public interface DebugPluginActionListener {
    void onAction(String actionType, String actionData);
}
