package ConfigStore;

/** A statistics event (description, name, module); the app's StatEvent under this package. */
public class StatEvent extends app.stat.StatEvent {
    public StatEvent(String category, String name) {
        super(category, name);
    }

    public StatEvent(String category, String name, String moduleName) {
        super(category, name, moduleName);
    }
}
