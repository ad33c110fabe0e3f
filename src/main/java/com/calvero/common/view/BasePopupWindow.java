/*
 * Shows a content view as its own dimmed window on top of an activity, added and removed directly
 * through the WindowManager. The constructor builds a PopupContainer to hold the content.
 * setContentView swaps the container's children, show adds the container with layout params built
 * from the stored gravity, size, dim amount and animation, and dismiss removes it and notifies the
 * listener. When the activity's window has no token yet, show posts this object to a Handler and
 * run calls show again with the remembered activity, so retries continue until a token appears or
 * dismiss removes the callback.
 */
package com.calvero.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.calvero.kidney.R;

/**
 * Popup window added directly to the activity's window through the WindowManager.
 */
public class BasePopupWindow implements Runnable {
    protected Context context;
    private WindowManager windowManager;
    private Handler handler;
    private Activity activity;
    private PopupContainer container;
    private float dimAmount;
    private int animationRes;
    private int gravity;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    /**
     * Package-visible so PopupContainer can read these two flags when deciding whether back
     * presses and outside touches close the popup.
     */
    boolean dismissOnTouchOutside = true;
    boolean dismissOnBack = true;

    // default to 0.5, bottom, anim
    public BasePopupWindow(Context context) {
        // Bottom-left gravity with the bottom animation style; the dim amount of 0.5 comes from
        // the private constructor.
        this(context, R.style.popwin_animation, Gravity.BOTTOM | Gravity.LEFT);

    }

    // default to 0.5, center, anim
    public BasePopupWindow(Context context, byte stub) {
        // The byte parameter only tells this overload apart from the one-argument constructor.
        this(context, R.style.confrim_popwin_animation, Gravity.CENTER);
    }

    /**
     * The Handler is created here, so it binds to the looper of the thread that builds the popup,
     * and retries posted by show run on that thread.
     */
    private BasePopupWindow(Context activity, int animation, int gravity) {
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        container = new PopupContainer(this, activity);
        this.context = activity;
        dimAmount = 0.5f;
        this.animationRes = animation;
        this.gravity = gravity;
        handler = new Handler();
    }

    /**
     * Shows the popup over the given activity.
     *
     * @param activity
     *            The parent activity.
     */
    public final void show(final Activity activity) {
        try {
            // A finishing activity gets no popup and no retry.
            if (activity.isFinishing()) {
                return;
            }

            // Stored before the token check so that run can retry with the same activity.
            this.activity = activity;
            // The content view's window token ties the popup to that activity's window, and it is
            // null until that window is attached.
            final IBinder token = activity.findViewById(android.R.id.content).getWindowToken();
            if (token == null) { 
                // the activity's window is not attached yet; try again later
                handler.post(this);
                return;
            }

            // prevent keyboard pops up over this popup
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, 0);

            WindowManager.LayoutParams p = new WindowManager.LayoutParams();
            p.gravity = gravity;
            // Clears the flags that would block focus and touches, then adds dim-behind and
            // watch-outside-touch so outside touches reach PopupContainer as ACTION_OUTSIDE;
            // cheek-press ignoring is cleared and then set again, so it ends up on.
            p.flags = p.flags & ~(WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                    | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                    | (WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES
                            | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

            p.x = 0;
            p.y = 0;
            p.dimAmount = dimAmount;
            p.width = this.width;
            p.height = this.height;
            p.format = PixelFormat.TRANSLUCENT;
            // An attached-dialog window sits above the activity window whose token is set just
            // below.
            p.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
            p.token = token;
            p.windowAnimations = animationRes;

            // Removing first lets show be called again while the popup is visible, because the
            // WindowManager rejects a view that is already added.
            if (container.getParent() != null) {
                windowManager.removeView(container);
            }
            windowManager.addView(container, p);
        } catch (Exception e) {
            // Any failure while adding the window is printed and swallowed, and the popup stays
            // hidden.
            e.printStackTrace();
        }
    }

    /**
     * Replaces the content of the popup with the given view.
     *
     * @param v
     *            the root view
     */
    public void setContentView(View v) {
        // Only one content view is kept, and a view with no layout params fills the container,
        // centered.
        container.removeAllViews();
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER);
        }
        container.addView(v, lp);
    }

    private OnDismissListener dismissListener;

    public final void setOnDismissListener(OnDismissListener l) {
        dismissListener = l;
    }

    public final void dismiss() {
        // Cancels a pending retry so that run cannot show a popup that has already been dismissed.
        handler.removeCallbacks(this);
        if (container != null && container.getParent() != null) {
            windowManager.removeView(container);
        }

        // The listener runs even when the container was not on screen.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void run() {
        // Reached only through the post in show, while the window token is still missing.
        show(activity);
    }
}
