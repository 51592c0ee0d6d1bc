/*
 * A single callback that fills a view holder for a given position and view type.
 */
package adapter;

import ws.dyt.adapter.viewholder.BaseViewHolder;

public interface ItemBinder {

  void bindViewHolder(BaseViewHolder holder, int position, int type);

}
