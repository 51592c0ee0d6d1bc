package selection;

/** An entry of a selection tree: a {@link itemtree.ItemNode} under the name its tree uses. */
public interface ItemNode extends itemtree.ItemNode {
}
