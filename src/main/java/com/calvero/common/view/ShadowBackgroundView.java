/*
 * Frame layout that paints a blurred, 80%-opaque black rounded rectangle behind its children. The
 * rectangle is inset by a 20-pixel padding on every side, so the blur spreads into the padding.
 */
package com.calvero.common.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

public class ShadowBackgroundView extends FrameLayout {

	private RectF shadowRect;
	/**
	 * In pixels, and used for the padding, the rect inset and the blur radius alike.
	 */
	private int shadowSize = 20;// defaut shadow range
	private float cornerRadius;
	
	public ShadowBackgroundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPadding(shadowSize, shadowSize, shadowSize, shadowSize);
		cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics());

	}
	
    @Override
    protected void dispatchDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.argb(204, 0, 0, 0));
		// SOLID keeps the shape opaque inside and blurs only outward.
		paint.setMaskFilter(new BlurMaskFilter(shadowSize, BlurMaskFilter.Blur.SOLID));
		canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, paint); // 注意：要放在super.dispatchDraw()前面
		super.dispatchDraw(canvas);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    	// Recomputed on every measure; e.g. a measured size of 300x200 gives a rect from (20,20)
    	// to (280,180).
    	shadowRect = new RectF(shadowSize, shadowSize, getMeasuredWidth() - shadowSize, getMeasuredHeight() - shadowSize);
    }
}
