/*
 * Receives the layout and the index of the clicked item.
 */
package com.calvero.common.view;

public interface OnListItemClickListener {
    void onItemClick(LinearListLayout layout, int index);
}
