/*
 * Holds one captured signal for the console list: its numeric type, text, a timestamp, a
 * preformatted time label and UI flags for selection, newness and pinning. Equality and hashing
 * use only the type and the content, so two items with the same type and text count as equal
 * whatever their time or flags.
 */
package app.eldetra;

import app.tabs.TabIndex;

import com.work.debugplugin.util.TimeFormatter;

public class EldeTraItem extends TabIndex {
    private int signalType;
    private String content;
    public long timestamp;
    private String timeText;
    private boolean selected = false;
    private boolean newItem = false;
    private boolean pinned = false;

    public EldeTraItem(int signalType, String content) {
        // The label is taken from the clock when the item is built, not from any signal time.
        timeText = TimeFormatter.formatTime(System.currentTimeMillis());
        this.signalType = signalType;
        this.content = content;
    }

    public EldeTraItem(int signalType, String content, long timestamp) {
        // The label still comes from construction time, not from the timestamp argument, so the
        // two can differ.
        timeText = TimeFormatter.formatTime(System.currentTimeMillis());
        this.signalType = signalType;
        this.content = content;
        this.timestamp = timestamp;
    }

    /**
     * This constructor sets the inherited index but leaves timeText null and timestamp 0.
     */
    public EldeTraItem(int signalType, String content, int index) {
        this.signalType = signalType;
        this.content = content;
        this.index = index;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getContent() {
        return content;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof EldeTraItem)) {
            return false;
        }
        EldeTraItem that = (EldeTraItem) o;
        // Matches on type and content only, in step with hashCode; timestamp, label and flags are
        // ignored.
        return that.getSignalType() == this.getSignalType() &&
                that.getContent().equals(this.getContent());
    }

    @Override
    public int hashCode() {
        // A null content hashes as 0, so the hash then depends on the type alone.
        return 31 * signalType + (content == null ? 0 : content.hashCode());
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public String getTimeText() {
        return timeText;
    }

    public boolean isNewItem() {
        return newItem;
    }

    public int getSignalType() {
        return signalType;
    }

    public void setNewItem(boolean newItem) {
        this.newItem = newItem;
    }

    public boolean isPinned() {
        return pinned;
    }
}
