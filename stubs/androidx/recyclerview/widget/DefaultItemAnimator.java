// Stand-in for androidx.recyclerview.widget.DefaultItemAnimator (recyclerview, an AAR): item
// animations are not run on the JVM; the items change at once.
package androidx.recyclerview.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
