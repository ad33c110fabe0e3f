/*
 * Fills the favorites list from the activity's actions array, one row per element. Each row shows
 * that action's name in a favorites_item layout, and recycled rows are reused.
 */
package com.calvero.kidney;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class FavoritesAdapter extends BaseAdapter {

    final FavoritesActivity activity;

    FavoritesAdapter(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() { return activity.actions.length; }

    /**
     * getItem and getItemId return placeholders, so callers must read activity.actions by position
     * rather than through the adapter.
     */
    @Override
    public Object getItem(int position) { return null; }

    @Override
    public long getItemId(int position) { return 0; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView is inflated; a recycled row just gets its text replaced, and the
        // text view is looked up again each time.
        if (null == convertView) {
            LayoutInflater inflator = LayoutInflater.from(parent.getContext());
            convertView = inflator.inflate(R.layout.favorites_item, null);
        }

        ((TextView) convertView.findViewById(R.id.tv_favorites_item_text)).setText(activity.actions[position].getName());

        return convertView;
    }

}
