// Stand-in for the SuperAdapter library (ws.dyt.adapter.adapter.SuperAdapter): a RecyclerView
// adapter over a list, every row inflated from the given layout and bound by convert.
package ws.dyt.adapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ws.dyt.adapter.viewholder.BaseViewHolder;

public abstract class SuperAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected final Context mContext;
    protected final LayoutInflater mInflater;
    protected final List<T> mData;
    private final int layoutId;

    public SuperAdapter(Context context, List<T> data, int layoutId) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = data == null ? new ArrayList<>() : data;
        this.layoutId = layoutId;
    }

    /** Binds the row at position. */
    public abstract void convert(BaseViewHolder holder, int position);

    public T getItem(int position) {
        return mData.get(position);
    }

    /** Appends one row and shows it. */
    public void add(T item) {
        mData.add(item);
        notifyItemInserted(mData.size() - 1);
    }

    /** The rows themselves. */
    public List<T> getRealAdapterData() {
        return mData;
    }

    public boolean isEmptyOfData() {
        return mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /** The row's type: its layout. */
    @Override
    public int getItemViewType(int position) {
        return layoutId;
    }

    /** Makes the holder of a row of this type; by default a plain holder of the inflated layout. */
    public BaseViewHolder onCreateViewHolderByItemType(int viewType, ViewGroup parent) {
        return new BaseViewHolder(mInflater.inflate(viewType, parent, false));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolderByItemType(viewType, parent);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        convert(holder, position);
    }
}
