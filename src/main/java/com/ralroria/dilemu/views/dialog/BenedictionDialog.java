/*
 * Collects a free-text wish in a bottom-anchored dialog and hands it to an optional listener. The
 * inflated layout supplies the text field and two buttons: the cancel icon just closes the dialog,
 * while the send button validates the text and, if it passes, forwards it and closes. show()
 * places and sizes the window each time before displaying it.
 */
package com.ralroria.dilemu.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.util.ToastUtils;

public class BenedictionDialog extends Dialog {

    private EditText input;
    /**
     * Optional; when null, a valid wish still closes the dialog but is not delivered anywhere.
     */
    public OnWishSubmittedListener listener;

    public BenedictionDialog(Context context) {
        super(context, R.style.Custom_EditDialog);
        initViews();
    }

    private void initViews() {
        View benedictionView = getLayoutInflater().inflate(R.layout.layout_charity_benediction, null);

        input = (EditText) benedictionView.findViewById(R.id.et_benediction);

        benedictionView.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        benedictionView.findViewById(R.id.btn_charity_detail_send_wish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local shadows the field. The length rule counts UTF-16 chars, so "abc" (3)
                // is refused and any 6-character text passes.
                String input = BenedictionDialog.this.input.getText().toString();
                if (TextUtils.isEmpty(input)) {
                    ToastUtils.show(BenedictionDialog.this.getContext(), "输入不能为空");
                } else if (input.length() < 6) {
                    ToastUtils.show(BenedictionDialog.this.getContext(), "祝福至少要输入6个字");
                } else {
                    if (listener != null) {
                        listener.onWishSubmitted(BenedictionDialog.this.input.getText().toString());
                    }
                    dismiss();
                }
            }
        });

        setContentView(benedictionView);
    }

    @Override
    public void show() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.Dialog_Buttom_Anim);
        window.setGravity(Gravity.BOTTOM);
        // Width fills the screen and height wraps the layout; this is set before super.show() so
        // the window opens with it.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        super.show();
    }

    public void setListener(OnWishSubmittedListener listener) {
        this.listener = listener;
    }

    public interface OnWishSubmittedListener {
        void onWishSubmitted(String wish);
    }
}
