/*
 * Wraps a bottom sheet with two action rows and a cancel row, reporting code 0 for the first
 * action and code 1 for the second to the listener given at construction. Each of the three rows
 * closes the sheet with cancel(), and the cancel row does so without calling the listener.
 */
package com.ralroria.dilemu.views.dialog;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.ralroria.dilemu.R;

public class HeadChooseDialog {

    private OnHeadChosenListener mListener;
    private BottomSheetDialog mDialog;

    public HeadChooseDialog(Context context, OnHeadChosenListener listener) {
        this.mListener = listener;
        mDialog = new BottomSheetDialog(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_head_choose, null);
        contentView.findViewById(R.id.tv_item_choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onHeadChosen(0);
                }
                // cancel() is used instead of dismiss(), so any cancel listener on the sheet also
                // fires as it closes.
                mDialog.cancel();
            }
        });
        contentView.findViewById(R.id.tv_item_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onHeadChosen(1);
                }
                mDialog.cancel();
            }
        });
        contentView.findViewById(R.id.tv_item_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });
        mDialog.setContentView(contentView);
    }

    /**
     * Each call shows the same sheet instance that the constructor built.
     */
    public void show(){
        mDialog.show();
    }

    public interface OnHeadChosenListener{
        void onHeadChosen(int mark);
    }
}
