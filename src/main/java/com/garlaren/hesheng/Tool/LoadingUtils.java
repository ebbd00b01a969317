package com.garlaren.hesheng.Tool;

import android.content.Context;

import com.garlaren.hesheng.R;

/**
 * One shared loading dialog: show replaces the one showing, dismiss closes it.
 */
public class LoadingUtils {
    private static LoadingDialog dialog;

    public static void show(Context context, String message) {
        dismiss();
        dialog = new LoadingDialog(context, R.style.dialog, R.layout.shop_glue_loading_dialog, message);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
