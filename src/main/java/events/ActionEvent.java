package events;

import actionevent.ActionData;

/** An action a page called back with, as the debug channel carries it. */
public class ActionEvent implements ActionData {
    private final String name;
    private final String data;
    private final String type;

    public ActionEvent(String name, String data, String type) {
        this.name = name;
        this.data = data;
        this.type = type;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getType() {
        return type;
    }
}
