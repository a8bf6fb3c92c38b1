/*
 * Generic RecyclerView adapter in which subclasses choose a layout per view type and fill a
 * RecyclerViewHolder for each item. This class holds the list, inflates rows and wires item clicks
 * to one optional OnItemClickListener.
 */
package com.dalrilin.adapter.adapter.recycleradapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** RecyclerView adapter over a list: subclasses give the row layout and bind each item. */
public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    /**
     * May be null, in which case getItemCount reports zero and nothing is bound.
     */
    private List<T> mData;
    private OnItemClickListener<T> listener;

    public CommonRecyclerAdapter(List<T> data) {
        mData = data;
    }

    public abstract int setLayoutId(int viewType);

    public abstract void onBind(RecyclerViewHolder helper, int position, T item);

    /** Shows this list (kept by reference, so later additions show on the next notify). */
    public void setNewData(List<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the parent's layout
        // parameters, and RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(setLayoutId(viewType), parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        final T item = mData.get(position);
        onBind(holder, position, item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than taken from the bind call, since
                // items can move after binding. NO_POSITION means the holder was removed or is not
                // laid out yet, and such clicks are dropped.
                int pos = holder.getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    listener.onItemClick(CommonRecyclerAdapter.this, v, pos, mData.get(pos));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public interface OnItemClickListener<T> {
        void onItemClick(CommonRecyclerAdapter adapter, View view, int position, T item);
    }
}
