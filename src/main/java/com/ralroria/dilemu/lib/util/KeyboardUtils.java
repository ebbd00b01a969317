/*
 * Shows or hides the soft keyboard for a view through the system InputMethodManager.
 * setSoftInputVisible picks one of the two paths by flag, while showSoftInput and hideSoftInput do
 * the same steps using the view's own context.
 */
package com.ralroria.dilemu.lib.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    /**
     * 显示/隐藏软键盘
     *
     * @param context
     * @param inputView
     * @param flag
     */
    public static void setSoftInputVisible(Context context,View inputView,boolean flag){
        InputMethodManager imm=(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(flag){
            // The view is focused before input is requested, since the input method shows for the
            // focused view.
            inputView.requestFocus();
            imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
        }else{
            // Hiding goes through the view's window token rather than the view itself, with no
            // extra flags.
            imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
        }
    }
    public static void showSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        view.requestFocus();
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
