/*
 * Root view of every BasePopupWindow window. It turns the back key and touches outside the content
 * into dismiss calls, subject to the popup's two flags. All other keys and touches inside the
 * content get normal FrameLayout handling.
 */
package com.calvero.common.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public final class PopupContainer extends FrameLayout {
    final BasePopupWindow popup;

    public PopupContainer(BasePopupWindow popup, Context context) {
        super(context);
        this.popup = popup;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        boolean r = true;
        // Without a dispatcher state the back key cannot be tracked, so every key goes to default
        // handling.
        KeyEvent.DispatcherState state = getKeyDispatcherState();
        if (state == null) {
            r = super.dispatchKeyEvent(event);
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back is tracked on its first down and acts on the matching up, so repeats and
            // canceled presses do not dismiss. Both of these events return true and are consumed
            // even when dismissOnBack is false.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                state.startTracking(event, this);
            } else if (event.getAction() == KeyEvent.ACTION_UP && state.isTracking(event) && !event.isCanceled()) {
                if (popup.dismissOnBack) {
                    popup.dismiss();
                }
            } else {
                r = super.dispatchKeyEvent(event);
            }
        } else {
            r = super.dispatchKeyEvent(event);
        }
        return r;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean r = true;
        int x = (int) event.getX();
        int y = (int) event.getY();
        // A down event outside the container's own bounds counts as outside, for example x = -5 or
        // y equal to getHeight().
        if (event.getAction() == MotionEvent.ACTION_DOWN
                && (x < 0 || x >= getWidth() || y < 0 || y >= getHeight())) {
            if (popup.dismissOnTouchOutside) {
                popup.dismiss();
            }
        } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            if (popup.dismissOnTouchOutside) {
                popup.dismiss();
            }
        } else {
            r = super.onTouchEvent(event);
        }
        return r;
    }


    @Override
    public final void sendAccessibilityEvent(int eventType) {
        // Accessibility events go to the content view when there is one, and fall back to the
        // container otherwise.
        View c = getChildAt(0);
        if (c != null) {
            c.sendAccessibilityEvent(eventType);
        } else {
            super.sendAccessibilityEvent(eventType);
        }
    }
}
