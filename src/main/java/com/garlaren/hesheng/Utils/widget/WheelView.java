/*
 * Draws adapter texts in rows around a centre line and turns them by touch. The wheel's state is
 * currentItem plus offset: scrollBy adds movement to offset, folds whole items into currentItem,
 * tells the listeners through changeCurrentItem and stops at the first and last item. A drag feeds
 * each move to scrollBy; on release a fast motion starts a Scroller fling, otherwise settle runs.
 * computeScroll replays the scroller's movement through scrollBy and, when it ends, calls settle,
 * which animates the leftover offset to zero and then calls onScrollFinished. setViewAdapter and
 * setCurrentItem stop any motion and clear offset before changing state.
 */
package com.garlaren.hesheng.Utils.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.garlaren.hesheng.R;
import com.garlaren.hesheng.Utils.widget.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Turning wheel of text items: the item on the centre line is the current one. Dragging and
 * flinging turn it, then the nearest item settles on the line. Each change of the current item
 * is told to the changing listeners.
 */
public class WheelView extends View {
    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Scroller scroller;
    /**
     * 40 dp in pixels, for example 120 px at density 3; fixed for the view's life.
     */
    private final int itemHeight;
    /**
     * The system's minimum fling speed in px per second; a release slower than this settles
     * instead of flinging.
     */
    private final int minFlingVelocity;

    private AbstractWheelTextAdapter viewAdapter;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    /**
     * Kept within 0..count-1 by the clamps in setViewAdapter, setCurrentItem and scrollBy; stays 0
     * while there are no items.
     */
    private int currentItem;
    /** How far the items are moved down from their rest place, in px (less than half an item). */
    private float offset;
    private float lastY;
    /**
     * The scroller reports positions measured from 0, so this holds the last one and computeScroll
     * hands scrollBy only the difference.
     */
    private int lastScrollerY;
    private VelocityTracker velocityTracker;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(getResources().getColor(R.color.wheel_line));
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    /** Rows shown; sets the wheel's height when that is wrap_content. */
    public void setVisibleItems(int count) {
        visibleItems = count;
        // A new layout pass is needed because onMeasure derives the height from visibleItems.
        requestLayout();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /** New items; the current item stays where it is if the new list is long enough. */
    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        viewAdapter = adapter;
        // Stopping a running fling keeps its remaining movement from being applied to the new
        // items.
        scroller.forceFinished(true);
        offset = 0;
        int count = itemsCount();
        if (currentItem >= count) {
            // With 3 new items and currentItem 7 this gives 2, with none it gives 0; it is
            // assigned directly, so listeners are not told.
            currentItem = Math.max(0, count - 1);
        }
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        scroller.forceFinished(true);
        offset = 0;
        // With 10 items, 15 becomes 9 and -2 becomes 0; listeners hear of it only if the index
        // really changes.
        changeCurrentItem(Math.max(0, Math.min(index, count - 1)));
        invalidate();
    }

    /** Called when a turn has come to rest. */
    protected void onScrollFinished() {
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void changeCurrentItem(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        // Listeners are called on a copy, so one may add a listener during the callback without
        // breaking the loop.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    /** Moves the items by dy px; true if the first or last item stopped them. */
    private boolean scrollBy(float dy) {
        int count = itemsCount();
        if (count == 0) {
            return true;
        }
        offset += dy;
        // Example with itemHeight 120, currentItem 5, offset 0 and dy 130: offset becomes 130,
        // round(130/120) is 1, target is 4, offset drops by 120 to 10, so item 4 sits 10 px below
        // the centre line.
        int target = Math.max(0, Math.min(count - 1, currentItem - Math.round(offset / itemHeight)));
        offset -= (currentItem - target) * itemHeight;
        changeCurrentItem(target);
        // Pulling past the first item downwards or the last item upwards drops the offset to 0, so
        // the wheel cannot move beyond its ends; true tells computeScroll to stop a fling.
        if ((currentItem == 0 && offset > 0) || (currentItem == count - 1 && offset < 0)) {
            offset = 0;
            return true;
        }
        return false;
    }

    /** Moves the nearest item onto the centre line; once it is there the turn is over. */
    private void settle() {
        // Example: offset 37.4 gives dy -37, animated over 200 ms; when the leftover is under half
        // a pixel the wheel snaps exactly and the turn is over.
        int dy = -Math.round(offset);
        if (dy == 0) {
            offset = 0;
            invalidate();
            onScrollFinished();
            return;
        }
        lastScrollerY = 0;
        // The animation starts at 0, matching lastScrollerY reset just above.
        scroller.startScroll(0, 0, 0, dy, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (!scroller.computeScrollOffset()) {
            return;
        }
        int y = scroller.getCurrY();
        // If an end of the list stops the items, the fling is cut short here instead of running on
        // against the end.
        if (scrollBy(y - lastScrollerY)) {
            scroller.forceFinished(true);
        }
        lastScrollerY = y;
        // Both a finished fling and a finished settle animation land here; after a settle
        // animation the leftover is under one pixel, so this second settle normally takes the dy
        // == 0 branch and reports onScrollFinished.
        if (scroller.isFinished()) {
            settle();
        } else {
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for a disabled or empty wheel lets the touch go to other views.
        if (!isEnabled() || itemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                // Keeps a scrolling parent from taking over the drag while the wheel is being
                // turned.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                scrollBy(event.getY() - lastY);
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                // The tracker is released at the end of each gesture and a new one is obtained on
                // the next event.
                velocityTracker.recycle();
                velocityTracker = null;
                // Velocity is in px per second because of computeCurrentVelocity(1000); a cancel
                // never flings, and the wide fling bounds leave the list ends to scrollBy.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(velocity) > minFlingVelocity) {
                    lastScrollerY = 0;
                    scroller.fling(0, 0, 0, velocity, 0, 0, -1000000, 1000000);
                    invalidate();
                } else {
                    settle();
                }
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 5 rows of 120 px plus 20 px padding ask for 620 px; resolveSize lowers that to
        // an AT_MOST limit or replaces it with an EXACTLY size.
        int height = resolveSize(visibleItems * itemHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, width, centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, width, centerY + itemHeight / 2f, linePaint);
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        // Rows drawn on each side of the current item: for height 600 and item 120 this is
        // 600/120/2 + 2 = 4, the spare rows covering items that slide in at the edges.
        int rows = getHeight() / itemHeight / 2 + 2;
        int selectedColor = getResources().getColor(R.color.wheel_text_selected);
        int color = getResources().getColor(R.color.wheel_text);
        for (int i = Math.max(0, currentItem - rows); i <= Math.min(count - 1, currentItem + rows); i++) {
            float y = centerY + (i - currentItem) * itemHeight + offset;
            CharSequence text = viewAdapter.getItemText(i);
            String label = text == null ? "" : text.toString();
            float size = viewAdapter.getTextSizePx();
            textPaint.setTextSize(size);
            // Example: text 300 px wide in a 240 px wheel is drawn at 0.8 of the adapter's size.
            float textWidth = textPaint.measureText(label);
            if (textWidth > width) {
                // Long names shrink to the wheel's width.
                textPaint.setTextSize(size * width / textWidth);
            }
            textPaint.setColor(i == currentItem ? selectedColor : color);
            // Rows fade towards the top and bottom edges.
            float distance = Math.min(1f, Math.abs(y - centerY) / Math.max(1f, centerY));
            // A row on the centre line gets alpha 255, a row at the top or bottom edge 255 × 0.3 =
            // 76.
            textPaint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            // y is the row's centre, so subtracting half of ascent plus descent centres the glyphs
            // on it.
            canvas.drawText(label, width / 2f, y - (metrics.ascent + metrics.descent) / 2f, textPaint);
        }
    }
}
