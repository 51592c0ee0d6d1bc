/*
 * A key-value entry for the debug info list that also carries an index inherited from TabIndex.
 */
package debuginfo;

import app.tabs.TabIndex;

public class InfoItem extends TabIndex {
    private String key;
    private String value;

    public InfoItem(String key, String value, int index) {
        this.key = key;
        this.value = value;
        this.index = index;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /**
     * This constructor leaves the inherited index at its starting value.
     */
    public InfoItem(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
