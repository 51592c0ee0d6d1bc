/*
 * Row model for the performance list: a title and value pair whose inherited index holds the item
 * type; the two-argument constructor leaves index unset.
 */
package debug.perf;

import app.tabs.TabIndex;

public class PerfItem extends TabIndex {
    private String title;
    private String value;

    public PerfItem(String title, String value, int itemType) {
        this.title = title;
        this.value = value;
        this.index = itemType;
    }


    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public PerfItem(String title, String value) {
        this.title = title;
        this.value = value;
    }
}
