/*
 * Builds a horizontal row with a title that takes the free width and a padded button on the right,
 * coloured by a style chosen at construction. STYLE_PINK and STYLE_BLUE get matching selector
 * backgrounds. Any other value, STYLE_GRAY included, gets the gray background and a disabled
 * button. The XML constructor always uses STYLE_PINK.
 */
package com.ralroria.dilemu.views.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.util.DensityUtils;

public class CustomTaskItem extends LinearLayout {

    public static final int STYLE_GRAY = 0;
    public static final int STYLE_PINK = 1;
    public static final int STYLE_BLUE = 2;

    private TextView titleView;
    private TextView buttonView;

    /**
     * Holds -1 until initView stores the chosen style, which is read only there.
     */
    private int style = -1;

    public CustomTaskItem(Context context, int style) {
        super(context);
        initView(context, style);
    }

    public CustomTaskItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, STYLE_PINK);
    }

    private void initView(Context context, int style) {
        this.style = style;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // 16dp of padding on all four sides of the row.
        int paddingSize = DensityUtils.dp2px(context, 16);
        setPadding(paddingSize, paddingSize, paddingSize, paddingSize);

        titleView = new TextView(context);
        titleView.setTextColor(getResources().getColor(R.color.text_title));
        titleView.setTextSize(14);
        titleView.setPadding(0, 0, DensityUtils.dp2px(context, 8), 0);
        // Weight 1 with a wrap-content width lets the title take all the space the button leaves,
        // which keeps the button at the right edge; the 8dp right padding keeps a gap between
        // them.
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));

        buttonView = new TextView(context);
        buttonView.setTextColor(getResources().getColor(R.color.white));
        buttonView.setTextSize(14);
        int vSizeButton = DensityUtils.dp2px(context, 8);
        int hSizeButton = DensityUtils.dp2px(context, 16);
        // 16dp of horizontal and 8dp of vertical padding around the button text.
        buttonView.setPadding(hSizeButton, vSizeButton, hSizeButton, vSizeButton);
        addView(buttonView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        if (this.style == STYLE_PINK) {
            buttonView.setBackgroundResource(R.drawable.btn_pink_selector);
        } else if (this.style == STYLE_BLUE) {
            buttonView.setBackgroundResource(R.drawable.btn_blue_selector);
        } else {
            buttonView.setBackgroundResource(R.drawable.btn_gray_selector);
            // A disabled button does not trigger a listener set through setOnButtonClickListener.
            buttonView.setEnabled(false);
        }
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setOnButtonClickListener(OnClickListener listener) {
        buttonView.setOnClickListener(listener);
    }

}
