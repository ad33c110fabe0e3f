/*
 * Supplies rows for a linear list by count and position and tells registered observers when the
 * rows change. Subclasses give getCount and getView; notifyDataSetChanged passes the change to
 * every observer that registerDataSetObserver added.
 */
package com.calvero.common.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter of LinearListLayout: a fixed list of rows, rebuilt whenever it notifies a change.
 */
public abstract class LinearListAdapter {
    /**
     * Keeps the observer list and sends the change calls to each registered observer.
     */
    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    public abstract View getView(int position, ViewGroup parent);

    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
