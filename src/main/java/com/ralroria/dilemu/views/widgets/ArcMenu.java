/*
 * Combines a control area and an ArcLayout of items, both inflated from one layout, and keeps the
 * hint icon and a state listener in step with the arc's toggles. A touch down on the control area
 * toggles the menu with animation. A tap on an item added through addItem toggles without
 * animation and then runs that item's own listener. Angle range and child size attributes are read
 * with the ArcLayout styleable and pushed into the inner layout.
 */
package com.ralroria.dilemu.views.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralroria.dilemu.R;

public class ArcMenu extends RelativeLayout {

    private OnMenuStateListener mListener;

    private ArcLayout itemLayout;

    private ImageView hintImage;

    ViewGroup controlLayout;
    /**
     * The same array is reused on every toggle: it is filled with the hint icon's screen position
     * and handed to the listener, so listeners see the same array each time.
     */
    final int[] location = new int[2];

    public ArcMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        loadAttributes(attrs);
    }

    public ArcMenu(Context context) {
        super(context);
        init(context);
    }


    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.arc_menu, this);
        itemLayout = (ArcLayout) findViewById(R.id.item_layout);
        controlLayout = (ViewGroup) findViewById(R.id.control_layout);
        controlLayout.setClickable(true);
        controlLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Toggling on ACTION_DOWN reacts before the finger lifts; returning false lets the
                // view's own click handling still see the event.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    toggleMenu(true);
                }
                return false;
            }
        });

        hintImage = (ImageView) findViewById(R.id.control_hint);
    }

    public void setToggleEnabled(boolean enable) {
        // Android calls a touch listener only for an enabled view, so disabling the control area
        // also stops it from toggling the menu.
        controlLayout.setEnabled(enable);
        controlLayout.setFocusableInTouchMode(enable);
        controlLayout.setFocusable(enable);
    }


    public void toggleMenu(boolean animation) {
        // The position is captured before toggling, so listeners get where the icon sat when the
        // tap happened.
        hintImage.getLocationOnScreen(location);
        // toggle returns false while an earlier toggle is still animating, and in that case
        // neither the listener nor the icon changes.
        if (itemLayout.toggle(animation)) {
            if (itemLayout.isExpanded()) {
                if (mListener != null) {
                    mListener.onStateChanged(true, location);
                }
                hintImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_timeline_btn_pressed));
            } else {
                if (mListener != null){
                    mListener.onStateChanged(false, location);
                }
                hintImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_timeline_btn_normal));
            }
        }
    }

    public void collapse(){
        // Nothing happens when the menu is already collapsed, so this call never opens it.
        if (itemLayout.isExpanded()){
            toggleMenu(false);
        }
    }

    private void loadAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ArcLayout, 0, 0);
        // attribute indices: 0 = child size, 1 = start angle, 2 = end angle
        float startAngle = typedArray.getFloat(1, ArcLayout.DEFAULT_START_ANGLE);
        float endAngle = typedArray.getFloat(2, ArcLayout.DEFAULT_END_ANGLE);
        itemLayout.setAngleRange(startAngle, endAngle);

        // set child size
        final int childSize = typedArray.getDimensionPixelSize(0, itemLayout.getChildSize());
        itemLayout.setChildSize(childSize);
        typedArray.recycle();
    }


    public void addItem(View icon, final View.OnClickListener listener) {
        itemLayout.addView(icon);
        icon.setOnClickListener(wrapClickListener(listener));
    }

    public void setOnMenuStateListener(OnMenuStateListener listener) {
        this.mListener = listener;
    }

    private android.view.View.OnClickListener wrapClickListener(final android.view.View.OnClickListener listener) {
        return new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The menu toggles first without animation and then the item's listener runs; with
                // a null listener the tap only toggles.
                toggleMenu(false);

                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
    }

    public void clearItems() {
        itemLayout.removeAllViews();
    }


    public interface OnMenuStateListener {
        void onStateChanged(boolean isOpened, int[] location);
    }

}
