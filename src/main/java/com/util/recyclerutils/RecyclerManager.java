/*
 * Builds a linear or grid layout manager, attaches it to the given RecyclerView and returns it for
 * further setup. Neither builder reverses the layout, orientation takes the LinearLayoutManager
 * constants, and span is the number of columns or rows in the grid.
 */
package com.util.recyclerutils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/** Sets a layout manager on a RecyclerView and returns it. */
public class RecyclerManager {
    public static LinearLayoutManager LinearLayoutManager(Context context, RecyclerView recyclerView, int orientation) {
        LinearLayoutManager manager = new LinearLayoutManager(context, orientation, false);
        recyclerView.setLayoutManager(manager);
        return manager;
    }

    public static GridLayoutManager GridLayoutManager(Context context, RecyclerView recyclerView, int span, int orientation) {
        GridLayoutManager manager = new GridLayoutManager(context, span, orientation, false);
        recyclerView.setLayoutManager(manager);
        return manager;
    }
}
