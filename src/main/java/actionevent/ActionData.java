package actionevent;

/** A tracked action as the debug channel reports it: its name and its kind. */
public interface ActionData {
    String getName();

    String getType();
}
