// Small stand-in for the WheelView of the wheel widget library, written from its callers.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;

import kankan.wheel.widget.a.e;

public class WheelView extends View {
    private final ArrayList<b> listeners = new ArrayList<b>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int rowHeight;
    private final int touchSlop;
    private e adapter;
    private int index;
    private float downY;
    private float lastY;
    private boolean dragged;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // 18sp text in 30sp rows: five rows fill the 150dp of the layouts
        rowHeight = Math.round(textSize * 5 / 3);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Sets the items and keeps the current index, clamped to the new count, without notifying. */
    public void a(e adapter) {
        this.adapter = adapter;
        index = clamp(index);
        requestLayout();
        invalidate();
    }

    public void a(b listener) {
        listeners.add(listener);
    }

    public void a(int index) {
        a(index, false);
    }

    /** Sets the current item, clamped to 0..count-1; animated is ignored. */
    public void a(int index, boolean animated) {
        // This stub has no cyclic mode, so the ends never wrap, while the library's wheel can be
        // set cyclic and then wraps past the ends.
        int i = clamp(index);
        if (i == this.index) {
            return;
        }
        this.index = i;
        invalidate();
        for (int k = 0; k < listeners.size(); k++) {
            listeners.get(k).a(this);
        }
    }

    /** The current index. */
    public int d() {
        return index;
    }

    private int count() {
        return adapter == null ? 0 : adapter.a();
    }

    private int clamp(int i) {
        return Math.max(0, Math.min(i, count() - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setFakeBoldText(true);
        float textWidth = 0;
        for (int i = 0; i < count(); i++) {
            textWidth = Math.max(textWidth, paint.measureText(adapter.a(i)));
        }
        int w = (int) Math.ceil(textWidth) + rowHeight + getPaddingLeft() + getPaddingRight();
        int h = rowHeight * 5 + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(w, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(h, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    private float centerY() {
        return (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f;
        float cy = centerY();
        float baseline = -(paint.ascent() + paint.descent()) / 2;
        paint.setColor(0xFFEEEEEE);
        canvas.drawRect(0, cy - rowHeight / 2f, getWidth(), cy + rowHeight / 2f, paint);
        if (count() == 0) {
            return;
        }
        paint.setFakeBoldText(false);
        for (int k = 1; cy - (k - 0.5f) * rowHeight > 0; k++) {
            paint.setColor(0xFF888888);
            paint.setAlpha(Math.max(60, 255 - 60 * k));
            if (index - k >= 0) {
                canvas.drawText(adapter.a(index - k), cx, cy - k * rowHeight + baseline, paint);
            }
            if (index + k < count()) {
                canvas.drawText(adapter.a(index + k), cx, cy + k * rowHeight + baseline, paint);
            }
        }
        paint.setColor(0xFF222222);
        paint.setFakeBoldText(true);
        canvas.drawText(adapter.a(index), cx, cy + baseline, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downY = lastY = y;
            dragged = false;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            break;
        // Moves only in whole rows, with no smooth scroll or fling after release, unlike the
        // library's wheel, which scrolls smoothly and flings. With rowHeight 60, a finger 130 px
        // above lastY gives steps 2 and moves lastY 120 px, so the other 10 px carry into the next
        // move.
        case MotionEvent.ACTION_MOVE:
            dragged |= Math.abs(y - downY) > touchSlop;
            // dragging up by one row shows the next item
            int steps = (int) ((lastY - y) / rowHeight);
            if (steps != 0) {
                lastY -= steps * rowHeight;
                a(index + steps);
            }
            break;
        case MotionEvent.ACTION_UP:
            if (!dragged) {
                // a tap moves to the tapped row
                int rows = Math.round((y - centerY()) / rowHeight);
                if (rows != 0) {
                    a(index + rows);
                }
                performClick();
            }
            break;
        default:
            break;
        }
        return true;
    }
}
