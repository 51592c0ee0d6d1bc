package actionmodel;

import app.tabs.TabIndex;

/** One row of the debug panel's action history; kept as JSON between runs. */
public class ActionItem extends TabIndex {
    private static final long serialVersionUID = 1L;

    private String name;
    private String type;
    private boolean enabled;
    private boolean recorded;
    private String note;

    public ActionItem(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setRecorded(boolean recorded) {
        this.recorded = recorded;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /** Two items are the same action when name and type match. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ActionItem)) {
            return false;
        }
        ActionItem other = (ActionItem) o;
        return java.util.Objects.equals(name, other.name) && java.util.Objects.equals(type, other.type);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(name, type);
    }
}
