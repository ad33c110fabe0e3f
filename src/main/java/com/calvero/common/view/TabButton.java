/*
 * Image button that can paint a notification dot at its top-right corner, 10dp from the right edge
 * and 4dp from the top. setShowNotify only sets the flag: the dot's bounds are set in setFrame
 * while the flag is true, and the dot appears on the next draw.
 */
package com.calvero.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;

import com.calvero.kidney.R;

@SuppressWarnings("deprecation")
public class TabButton extends ImageButton {

	private float notifyMarginRight, notifyMarginTop;
	private Drawable notifyDrawable;
	private boolean showNotify;
	
	public TabButton(Context context) {
		this(context, null);
	}
	
	public TabButton(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.imageButtonStyle);
	}

	public TabButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		notifyMarginRight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
		notifyMarginTop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
		showNotify = false;
		// getDrawable(int) is the deprecated call that the class-level annotation silences.
		notifyDrawable = context.getResources().getDrawable(R.drawable.tab_notify_point);
	}

	public final void setShowNotify(boolean showNotify){
		this.showNotify = showNotify;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(showNotify){
		    notifyDrawable.draw(canvas);
		}
	}
	
	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		boolean changed = super.setFrame(l, t, r, b);
		if(showNotify){
			int width = notifyDrawable.getIntrinsicWidth();
			int height = notifyDrawable.getIntrinsicHeight();
			// Bounds are in view coordinates; e.g. a 100 px wide button, a 16 px dot and a 20 px
			// margin give a left edge of 64.
			int newLeft = (int) (r - l - width - notifyMarginRight);
			int newTop = (int) (notifyMarginTop);
			notifyDrawable.setBounds(newLeft, newTop, width + newLeft, height + newTop);
		}
		return changed;
	}
}
