/*
 * A TextView that draws its left compound drawable and its text as one block, centred
 * horizontally, by shifting the canvas before the normal draw.
 */
package com.ralroria.dilemu.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class DrawableCenterTextView extends AppCompatTextView {

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // center the left drawable together with the text
        Drawable resource = getCompoundDrawables()[0];
        // Without a left drawable nothing is shifted. Example: a 300px view with a 24px drawable,
        // 100px of text and 8px of padding gives a total width of 132 and a shift of (300 - 132) /
        // 2 = 84.
        if(resource != null) {
            float textWidth = getPaint().measureText(getText().toString());
            int drawablePadding = getCompoundDrawablePadding();
            float totalWidth = resource.getIntrinsicWidth() + textWidth + drawablePadding;
            canvas.translate((getWidth() - totalWidth) / 2, 0);
        }
        super.onDraw(canvas);
    }
}
