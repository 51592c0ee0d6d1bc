package switches;

import switchconfig.SwitchConfig;

/** The class-entry optimisation switches, as {@link SwitchConfig} reads them. */
public final class Switches extends SwitchConfig {
    private Switches() {
    }
}
