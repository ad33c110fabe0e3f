/*
 * Shows a single wheel of strings in the picker popup and reports the chosen position to a
 * listener on confirm. Both public constructors supply a title and an item source and then call
 * the private one, which inflates the layout, fills the wheel from the item array and keeps the
 * listener.
 */
package com.calvero.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.calvero.kidney.R;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.a.c;

public final class ItemPickerPopupWindow extends PickerPopupWindow {
    private WheelView wheelView;
    private c adapter;
    private OnItemSelectedListener listener;

    public ItemPickerPopupWindow(Context context, OnItemSelectedListener listener) {
        // Both the title and the items come from resources.
        this(context, context.getResources().getString(R.string.register_email_tips_pop_title), context.getResources()
                .getStringArray(R.array.forget_tips_list_item), listener);
    }

    private ItemPickerPopupWindow(Context context, String title, String[] items, OnItemSelectedListener listener) {
        super(context);

        this.setTitle(title);

        final View cv = LayoutInflater.from(context).inflate(R.layout.item_picker_popwindow, null);
        this.setContentView(cv);

        wheelView = (WheelView) cv.findViewById(R.id.wv_item_picker);
        adapter = new c(context, items);
        wheelView.a(adapter);

        this.listener = listener;
    }

    public ItemPickerPopupWindow(Context context, String[] items, OnItemSelectedListener listener) {
        // The caller supplies the items, while the title comes from a fixed resource.
        this(context, context.getResources().getString(R.string.register_phone_area_code), items, listener);
    }

    @Override
    protected final String getTitle() {
        // The real title is set by the constructor with setTitle, after the parent constructor has
        // read this value.
        return "";
    }

    public final void setSelection(int defaultIndex) {
        wheelView.a(defaultIndex);
    }

    @Override
    protected final void onConfirm() {
        // The listener is called before the parent call dismisses the popup.
        listener.onItemSelected(wheelView.d());
        super.onConfirm();
    }
}
