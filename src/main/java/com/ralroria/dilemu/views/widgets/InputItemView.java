package com.ralroria.dilemu.views.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.util.DensityUtils;

/**
 * Form row: a label on the left (android:text) and an input field on the right (android:hint,
 * android:inputType).
 * With a content click listener the field is read-only and a tap calls the listener instead,
 * for values picked from a dialog.
 */
public class InputItemView extends LinearLayout {

    /**
     * Sorted by attribute id, as obtainStyledAttributes requires.
     */
    private static final int[] ATTRS = {android.R.attr.text, android.R.attr.hint, android.R.attr.inputType};

    private TextView titleView;
    private EditText contentView;

    public InputItemView(Context context) {
        this(context, null);
    }

    public InputItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dp2px(context, 15);
        setPadding(padding, 0, padding, 0);
        setMinimumHeight(DensityUtils.dp2px(context, 50));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setTextColor(getResources().getColor(R.color.text_title));
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        contentView = new EditText(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setTextColor(getResources().getColor(R.color.text_content));
        contentView.setHintTextColor(getResources().getColor(R.color.text_summary));
        contentView.setBackgroundDrawable(null);
        contentView.setSingleLine(true);
        contentView.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        LayoutParams contentParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        contentParams.leftMargin = DensityUtils.dp2px(context, 10);
        addView(contentView, contentParams);

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, ATTRS);
            try {
                titleView.setText(ta.getText(0));
                contentView.setHint(ta.getText(1));
                contentView.setInputType(ta.getInt(2, contentView.getInputType()));
            } finally {
                ta.recycle();
            }
        }
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public String getContent() {
        return contentView.getText().toString();
    }

    /**
     * Moves the cursor to the given index of the content and focuses the field.
     */
    public void setSelection(int index) {
        contentView.requestFocus();
        contentView.setSelection(index);
    }

    public void setContentClickListener(OnClickListener listener) {
        // Not focusable, so a tap neither opens the keyboard nor is swallowed by the first focus.
        contentView.setFocusable(false);
        contentView.setFocusableInTouchMode(false);
        contentView.setCursorVisible(false);
        contentView.setOnClickListener(listener);
        setOnClickListener(listener);
    }
}
