/*
 * Forwards data-change and invalidation events from an adapter to a LinearListLayout by calling
 * its refreshViews in both cases, so the layout handles both events the same way.
 */
package com.calvero.common.view;

import android.database.DataSetObserver;

/*package*/final class LinearListDataObserver extends DataSetObserver {
    final LinearListLayout layout;

    LinearListDataObserver(LinearListLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onChanged() {
        layout.refreshViews();
    }

    @Override
    public final void onInvalidated() {
        layout.refreshViews();
    }
}
