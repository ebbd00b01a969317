/*
 * Asks for a baby's gender with a radio group in a bottom-anchored dialog and reports it as an int
 * code. The confirm icon maps the checked button to a code, shows a toast when nothing is checked,
 * and otherwise hands the code to the listener; the cancel icon cancels the dialog.
 */
package com.ralroria.dilemu.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioGroup;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.util.ToastUtils;

public class GenderPickerDialog extends Dialog {

    private RadioGroup genderGroup;
    public  OnGenderSelectedListener        listener;

    public GenderPickerDialog(Context context) {
        super(context, R.style.Custom_Dialog);
        initViews();
    }

    private void initViews() {
        View root = getLayoutInflater().inflate(R.layout.layout_baby_gender, null);

        genderGroup = (RadioGroup) root.findViewById(R.id.rg_gender);

        root.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss() also runs any OnCancelListener set on the dialog
                // before it is dismissed.
                cancel();
            }
        });

        root.findViewById(R.id.iv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 = boy, 2 = girl, -1 = nothing checked
                int gender=-1;
                // Returns -1 when no button is checked, which leaves gender at -1; any id other
                // than the two known buttons does the same.
                int id = genderGroup.getCheckedRadioButtonId();
                if (id == R.id.rb_boy) {
                    gender=1;
                }else if(id==R.id.rb_girl){
                    gender=2;
                }
                if(gender==-1){
                    ToastUtils.show(getContext(),"请选择宝宝的性别");
                }else{
                    if(listener!=null){
                        listener.onGenderSelected(gender);
                        // The dialog only closes when a listener is set; with none, a valid choice
                        // leaves it open.
                        cancel();
                    }
                }

            }
        });

        setContentView(root);
    }

    @Override
    public void show() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.Dialog_Buttom_Anim);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        super.show();
    }

    public void setListener(OnGenderSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnGenderSelectedListener {
        void onGenderSelected(int gender);
    }
}
