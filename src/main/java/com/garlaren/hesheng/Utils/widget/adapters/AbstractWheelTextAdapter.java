package com.garlaren.hesheng.Utils.widget.adapters;

import android.content.Context;
import android.util.TypedValue;

/**
 * Items of a WheelView as text, with the text size the wheel draws them in.
 */
public abstract class AbstractWheelTextAdapter {
    private final Context context;
    private int textSize = 18;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    public abstract CharSequence getItemText(int index);

    /** Text size in sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /** Text size in px. */
    public float getTextSizePx() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, context.getResources().getDisplayMetrics());
    }
}
