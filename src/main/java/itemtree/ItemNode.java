package itemtree;

import java.util.List;

/** One entry of a selection list: its id, text, whether it is chosen, and its child entries. */
public interface ItemNode {
    int getItemId();

    String getItemText();

    boolean getItemSelected();

    void setItemSelected(boolean selected);

    /** The child entries; null or empty for a leaf. */
    List<? extends ItemNode> getIItemData();
}
