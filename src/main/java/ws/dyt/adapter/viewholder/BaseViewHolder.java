/*
 * Provides a RecyclerView view holder that finds child views by id and caches each hit by id. Its
 * chainable helpers set text or click listeners and skip ids that are not found. Lookups search
 * containerView before itemView, and the constructors default rootView and containerView to the
 * item view.
 */
package ws.dyt.adapter.viewholder;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Holds only views that were found, so a missing id is searched again on every call.
     */
    private SparseArray<View> viewCache = new SparseArray<>();

    public View rootView;
    public View containerView;
    public Object tag;

    public BaseViewHolder(View itemView) {
        this(itemView, itemView, itemView);
    }

    public BaseViewHolder(View itemView, View rootView) {
        this(itemView, rootView, itemView);
    }

    public BaseViewHolder(View itemView, View rootView, View containerView) {
        super(itemView);
        this.rootView = rootView;
        this.containerView = containerView;
    }

    private boolean isViewPresent(View view) {
        return view != null;
    }

    /**
     * Copies the tag only when source and target are both non-null, and returns target either way.
     */
    public BaseViewHolder copyTag(BaseViewHolder source, BaseViewHolder target) {
        if (source != null && target != null) {
            target.tag = source.tag;
        }
        return target;
    }

    public BaseViewHolder bindClickListener(int resID, View.OnClickListener clickListener) {
        View view = getView(resID);
        if (isViewPresent(view)) {
            view.setOnClickListener(clickListener);
        }
        return this;
    }

    // Looks in the container view first, then in the item view; hits are cached
    public <T extends View> T getView(int resID) {
        View view = viewCache.get(resID);
         if (view == null) {
             view = containerView.findViewById(resID);
             if (view != null) {
                 viewCache.put(resID, view);
             } else {
                 view = itemView.findViewById(resID);
                 if (view != null) {
                     viewCache.put(resID, view);
                 }
             }
         }
         // The cast is unchecked, so requesting the wrong view type throws ClassCastException
         // where the caller assigns the result.
         return view == null ? null : (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        if (isViewPresent(view)) {
            view.setText(text);
        }
        return this;
    }
}
