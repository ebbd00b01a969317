/*
 * Uses an inflated progress layout as BaseDialog's custom view and lets callers change its text
 * line at any time, because the message view is found once in the constructor and kept.
 */
package com.ralroria.dilemu.lib.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralroria.dilemu.lib.R;

/**
 * 进度对话框:
 * 提供一个带提示文字的进度对话框
 */
public class ProgressDialog extends BaseDialog {

    private TextView messageView;

    public ProgressDialog(Context context) {
        super(context);
        View contentView = getLayoutInflater().inflate(R.layout.layout_dialog_progress, null);
        messageView = (TextView) contentView.findViewById(R.id.tv_pd_message);
        setCustomView(contentView);
    }

    public void setProgressMessage(String message) {
        messageView.setText(message);
    }

    /**
     * The resource id goes straight to TextView.setText(int).
     */
    public void setProgressMessageRes(int resId) {
        messageView.setText(resId);
    }
}
