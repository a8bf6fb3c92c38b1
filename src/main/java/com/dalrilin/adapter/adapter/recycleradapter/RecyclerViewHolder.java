/*
 * Row holder that caches child views by id and offers chained setters for text and images. Remote
 * or file images are loaded through Glide.
 */
package com.dalrilin.adapter.adapter.recycleradapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    /**
     * Keyed by view id and filled lazily by getView.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        // A missing id stores null, so the lookup repeats on the next call. The unchecked cast
        // means a wrong view type fails with ClassCastException where the result is assigned.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }

    public RecyclerViewHolder setText(int id, CharSequence text) {
        TextView view = getView(id);
        view.setText(text);
        return this;
    }

    public RecyclerViewHolder setImageResource(int id, int resId) {
        ImageView view = getView(id);
        view.setImageResource(resId);
        return this;
    }

    /** A URL or a local file path. */
    public RecyclerViewHolder setImageByUrl(int id, String url) {
        ImageView view = getView(id);
        Glide.with(view.getContext()).load(url).into(view);
        return this;
    }

    public RecyclerViewHolder setImageByUrl(int id, int resId) {
        ImageView view = getView(id);
        // Clearing cancels any earlier Glide load for this view, which could otherwise finish
        // later and replace the resource.
        Glide.with(view.getContext()).clear(view);
        view.setImageResource(resId);
        return this;
    }
}
