/*
 * Edits a single text value, such as a name, in a bottom-anchored dialog with a confirm button.
 * The constructors fill in the initial text, the hint and an optional length limit. Confirm
 * rejects empty text, and when chineseOnly is set also text that PhoneUtils.isChineseOrLetter
 * rejects, each with a toast; otherwise it passes the text to an optional listener and closes.
 */
package com.ralroria.dilemu.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.util.PhoneUtils;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.views.widgets.CustomEditText;

public class ModifyNameDialog extends Dialog {
    private CustomEditText input;
    public OnNameConfirmedListener listener;
    /**
     * Defaults to false and is read at tap time, so setChineseOnly may be called any time before
     * confirm.
     */
    private boolean chineseOnly;

    public ModifyNameDialog(Context context) {
        this(context, "", "");
    }
    public ModifyNameDialog(Context context, String value, String hint) {
        // -1 means no limit, because initView only applies a maxLength above zero.
        this(context, value, hint, -1);
    }

    public ModifyNameDialog(Context context, String value, String hint,int maxLength) {
        super(context, R.style.Custom_EditDialog);
        initView(value, hint, maxLength);
    }

    private void initView(String value, String hint,int maxLength) {
        View root = getLayoutInflater().inflate(R.layout.layout_modify_name_dialog, null);
        input = (CustomEditText) root.findViewById(R.id.ce_name);
        // value and hint go to the CustomEditText unchanged; the Context-only constructor passes
        // empty strings for both.
        input.setText(value);
        input.setHintText(hint);
        if(maxLength>0) input.setMaxLength(maxLength);

        root.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = input.getText();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(getContext(), "输入不能为空");
                }else if(chineseOnly&&!PhoneUtils.isChineseOrLetter(name)){
                    ToastUtils.show(getContext(), "只能输入汉字或字母");
                } else {
                    if (listener != null) {
                        // The text is read again here rather than reusing name; both reads happen
                        // within the same click, so they give the same value.
                        listener.onNameConfirmed(input.getText());
                    }
                    dismiss();
                }
            }
        });

        setContentView(root);
    }

    public void setMaxLength(int length) {
        // Applies to the existing field directly, so it can replace the constructor's limit after
        // construction.
        input.setMaxLength(length);
    }

    public void setChineseOnly(boolean chineseOnly) {
        this.chineseOnly = chineseOnly;
    }

    @Override
    public void show() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.Dialog_Buttom_Anim);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        super.show();
    }

    public void setListener(OnNameConfirmedListener listener) {
        this.listener = listener;
    }

    public interface OnNameConfirmedListener {
        void onNameConfirmed(String name);
    }
}
