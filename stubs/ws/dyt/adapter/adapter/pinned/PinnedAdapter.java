// Stand-in for the SuperAdapter library (ws.dyt.adapter.adapter.pinned.PinnedAdapter): the base of
// adapters whose section headers stay pinned; its items are AdapterItems.
package ws.dyt.adapter.adapter.pinned;

import androidx.recyclerview.widget.RecyclerView;

import ws.dyt.adapter.adapter.AdapterItem;
import ws.dyt.adapter.viewholder.BaseViewHolder;

public abstract class PinnedAdapter<T extends AdapterItem> extends RecyclerView.Adapter<BaseViewHolder> {
}
