/*
 * Uses an inflated text-input layout as BaseDialog's custom view and exposes its edit field, so
 * callers can preset or read the entered text; title, message and buttons still come from the
 * inherited setters.
 */
package com.ralroria.dilemu.lib.dialog;

import android.content.Context;
import android.support.design.widget.TextInputEditText;
import android.view.LayoutInflater;
import android.view.View;

import com.ralroria.dilemu.lib.R;

/**
 * 输入对话框:
 * 提供一个带输入框的对话框
 */
public class InputDialog extends BaseDialog {

    private TextInputEditText editText;

    public InputDialog(Context context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_edittext, null);
        editText = (TextInputEditText) contentView.findViewById(R.id.et_dialog);
        setCustomView(contentView);
    }

    public TextInputEditText getEditText() {
        return editText;
    }
}
