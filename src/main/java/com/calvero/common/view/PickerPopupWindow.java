/*
 * Wraps subclass content in a shared picker layout with a title, an OK button and a cancel button,
 * shown as a bottom popup. setContentView places the subclass view inside the inner frame and
 * hands the whole layout to the base popup. OK calls onConfirm, which subclasses override to
 * report their choice before calling up to dismiss, while cancel dismisses without reporting
 * anything.
 */
package com.calvero.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calvero.kidney.R;

public abstract class PickerPopupWindow extends BasePopupWindow implements View.OnClickListener {
    private View content;
    private ImageButton okButton;
    private ImageButton cancelButton;
    private FrameLayout contentContainer;
    private TextView titleView;

    public PickerPopupWindow(Context context) {
        // The one-argument base constructor gives bottom gravity and the bottom animation.
        super(context);

        content = LayoutInflater.from(context).inflate(R.layout.picker_popupwindow, null);

        okButton = (ImageButton) content.findViewById(R.id.ib_popwin_select_ok);
        cancelButton = (ImageButton) content.findViewById(R.id.ib_popwin_select_cancel);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        contentContainer = (FrameLayout) content.findViewById(R.id.fl_popwin_content);

        titleView = (TextView) content.findViewById(R.id.tv_popwin_title);
        // getTitle runs here, before subclass fields are assigned, so subclasses return a constant
        // and set their real title later with setTitle.
        titleView.setText(getTitle());

        autoDismiss = true;
    }

    protected abstract String getTitle();

    @Override
    public final void setContentView(View v) {
        // Each call adds one more child to the inner frame.
        contentContainer.addView(v);

        // The base call clears the container and adds the whole picker layout again.
        super.setContentView(content);
    }

    /**
     * Set to true in the constructor and not changed anywhere in this class.
     */
    private boolean autoDismiss;

    public final void setTitle(String title) {
        titleView.setText(title);
    }

    protected void onConfirm() {
        if (autoDismiss) {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == okButton) {
            onConfirm();
        } else if (v == cancelButton) {
            dismiss();
        }
    }
}
