/*
 * Wraps a BookDatePicker built in code as a bottom-anchored dialog and relays its confirm result.
 * Cancel on the picker closes the dialog; confirm passes the chosen time and hour index to the
 * listener, if any, and then closes; value changes are ignored.
 */
package com.ralroria.dilemu.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.views.widgets.BookDatePicker;

public class BookDatePickerDialog extends Dialog {

    /**
     * Optional receiver of the confirmed date; it can be set any time before confirm is tapped.
     */
    private OnDateSelectedListener listener;

    /**
     * mode is passed straight to the picker.
     */
    public BookDatePickerDialog(Context context, int mode) {
        super(context, R.style.Custom_Dialog);
        BookDatePicker picker = new BookDatePicker(context, mode);
        picker.setOnValueChangeListener(new BookDatePicker.OnDateSelectListener() {
            @Override
            public void onValueChanged() {

            }

            @Override
            public void onCancel() {
                BookDatePickerDialog.this.dismiss();
            }

            @Override
            public void onConfirm(long time, int hourIndex) {
                if (listener != null) {
                    // Both values are forwarded unchanged from the picker; this dialog does not
                    // interpret the hour index.
                    listener.onDateSelected(time, hourIndex);
                }
                dismiss();
            }
        });
        setContentView(picker);
    }

    @Override
    public void show() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.Dialog_Buttom_Anim);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        super.show();
    }

    public void setListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnDateSelectedListener {
        void onDateSelected(long time, int hourIndex);
    }

}
