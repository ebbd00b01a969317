/*
 * Alert dialog that shows a caller-supplied layout with a loading message in its tips_loading_msg
 * text view.
 */
package com.garlaren.hesheng.Tool;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.garlaren.hesheng.R;

public class LoadingDialog extends AlertDialog {

    private String message=null;
    private TextView tips_loading_msg;
    private int layoutResId;

    public LoadingDialog(Context context, int layoutResId) {
        super(context);
        this.layoutResId = layoutResId;
        this.message=context.getResources().getString(R.string.loading);
    }

    public LoadingDialog(Context context, int theme,int layoutResId,String message) {
        super(context, theme);
        this.layoutResId = layoutResId;
        // A null or empty message falls back to the shared loading string, the same default the
        // first constructor uses.
        if(TextUtils.isEmpty(message)){
            this.message=context.getResources().getString(R.string.loading);
        }else{
            this.message=message;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain a tips_loading_msg TextView, or the setText below fails on null.
        // The message is fixed at construction and written here when the dialog is first created.
        setContentView(layoutResId);
        tips_loading_msg= (TextView) findViewById(R.id.tips_loading_msg);
        tips_loading_msg.setText(message);
    }

}
