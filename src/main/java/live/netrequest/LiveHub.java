package live.netrequest;

/** The live request layer's way to the debug plugin (debugplugin.DebugPlugin). */
public final class LiveHub {
    private LiveHub() {
    }

    public static final class DebugPlugin {
        private DebugPlugin() {
        }

        public static debugplugin.DebugPlugin getInstance() {
            return debugplugin.DebugPlugin.getInstance();
        }
    }
}
