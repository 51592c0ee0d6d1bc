package loggroup;

import logging.Logger;

/** A logger whose lines belong to one group (its tag), such as the downloads. */
public class GroupLogger extends Logger {
    public GroupLogger(String group, boolean enabled) {
        super(group, enabled);
    }
}
