/*
 * Vertical layout that builds one child per LinearListAdapter item, separated by 1dp gray
 * dividers, and clips everything it draws to a rounded rectangle inset by a 1dp border. Each item
 * view carries its position as a tag, so clicks reach the OnListItemClickListener with that
 * position. setAdapter moves the DataSetObserver registration to the new adapter and rebuilds the
 * children.
 */
package com.calvero.common.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Simulate the ListView in ScrollView
 */
public class LinearListLayout extends LinearLayout implements View.OnClickListener {

	/**
	 * Field initializers run before the constructor body, so getResources is already usable here.
	 */
	private float cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
	private float borderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
	private float dividerHeight;
	private RectF contentRect;
	private Paint paint;
	private LinearListAdapter adapter;
	private Drawable dividerDrawable = new ColorDrawable(0xFFA5A5A5);
	private OnListItemClickListener listener;
	/**
	 * A single observer instance, so the same object can later be unregistered.
	 */
	private DataSetObserver dataSetObserver = new LinearListDataObserver(this);

	public LinearListLayout(Context context) {
		this(context, null);
	}

	public LinearListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		dividerHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
        // The view has no size yet, so this rect is inset from 0x0 until onLayout replaces it.
        contentRect = new RectF(borderWidth, borderWidth, getWidth() - borderWidth, getHeight() - borderWidth);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(0xFF000000);
        setOrientation(VERTICAL);
    }

    public final void refreshViews(){
    	// Rebuilds from scratch: 3 items give 5 children, with items at 0, 2 and 4 and dividers
    	// between them.
    	removeAllViews();
    	if(adapter != null){
    		int count = adapter.getCount();
    		View child;
    		for(int i = 0; i < count; i++){
    			child = adapter.getView(i, this);
    			child.setTag(i);
    			child.setOnClickListener(this);
    			addView(child);
    			
    			if(i + 1 < count){
    				ImageView divider = new ImageView(getContext());
    				divider.setClickable(false);
    				divider.setBackgroundDrawable(dividerDrawable);
    				addView(divider, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) dividerHeight));
    			}
    		}
    	}
    }
    
    public final void setAdapter(LinearListAdapter adapter){
    	// Detaching the old adapter first stops its changes from reaching this layout; a null
    	// adapter leaves the layout empty.
    	if(this.adapter != null){
    	    this.adapter.unregisterDataSetObserver(dataSetObserver);
    	}
    	if(adapter != null){
            adapter.registerDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
    	refreshViews();
    }
    
    public final void setOnItemClickListener(OnListItemClickListener listener){
    	this.listener = listener;
    }
    
    // 吃掉四个直角
   @Override
    protected void dispatchDraw(Canvas canvas) {
        // The first layer collects the children offscreen. The second layer, composited with
        // DST_IN, receives the rounded rect. Restoring both keeps the children only where the rect
        // was drawn, so the corners become transparent.
        int sc = canvas.saveLayer(null, paint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.saveLayer(null, paint, Canvas.ALL_SAVE_FLAG);
        // Cleared so the rect itself draws normally into the mask layer.
        paint.setXfermode(null);
        canvas.drawRoundRect(contentRect, cornerRadius, cornerRadius, paint);
        canvas.restoreToCount(sc);
    }

    @Override
	public void onClick(View v) {
    	// Tags hold the item index, so the dividers between children do not shift positions.
    	int position = (Integer) v.getTag();
    	if(listener != null){
    		listener.onItemClick(this, position);
    	}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if(changed){
			contentRect = new RectF(borderWidth, borderWidth, getWidth() - borderWidth, getHeight() - borderWidth);
		}
	}
}
