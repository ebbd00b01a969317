/*
 * Builds a bottom-anchored dialog with two radio rows for picking a gender coded as 1 or 2,
 * starting from the caller's current code. Tapping a row whose code differs from that starting
 * code checks its radio, reports the new code to the registered listener and closes the dialog.
 * show() sets the window's placement each time it is called.
 */
package com.ralroria.dilemu.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;

import com.ralroria.dilemu.R;

/** 性别选择器
 */
public class GenderDialog extends Dialog {

    private OnGenderSelectedListener mListener;
    // 0: unspecified, 1: male, 2: female
    private int mGender = 0;
    public GenderDialog(Context context, int gender) {
        super(context, R.style.Custom_Dialog);
        inflateContent(gender);
    }

    private void inflateContent(int gender) {
        // Set once from the constructor and never changed by the click handlers, so the row
        // matching the starting code does nothing for the dialog's whole life.
        mGender = gender;
        View layout = getLayoutInflater().inflate(R.layout.layout_gender, null);
        final RadioButton man = (RadioButton) layout.findViewById(R.id.rb_man);
        final RadioButton female = (RadioButton) layout.findViewById(R.id.rb_female);
        // Codes other than 1 and 2, such as 0, leave both radios as the layout inflates them.
        if (gender == 1){
            man.setChecked(true);
            female.setChecked(false);
        } else if (gender == 2) {
            man.setChecked(false);
            female.setChecked(true);
        }
        layout.findViewById(R.id.rl_item_man).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGender != 1){
                    man.setChecked(true);
                    female.setChecked(false);
                    // The listener is optional; without one the dialog still updates its radios
                    // and closes.
                    if (mListener != null){
                       mListener.onGenderSelected(1);
                    }
                    dismiss();
                }
            }
        });

        layout.findViewById(R.id.rl_item_female).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGender != 2){
                    man.setChecked(false);
                    female.setChecked(true);
                    if (mListener != null){
                        mListener.onGenderSelected(2);
                    }
                    dismiss();
                }
            }
        });
        setContentView(layout);
    }

    @Override
    public void show(){
        Window window = getWindow();
        window.setWindowAnimations(R.style.Dialog_Buttom_Anim);
        window.setGravity(Gravity.BOTTOM);
        // Full width and content height are applied before super.show(), so the first frame
        // already uses this size.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        super.show();
    }

    public void setOnGenderSelectedListener(OnGenderSelectedListener listener){
        mListener = listener;
    }


    public interface OnGenderSelectedListener{
        void onGenderSelected(int gender);
    }
}
