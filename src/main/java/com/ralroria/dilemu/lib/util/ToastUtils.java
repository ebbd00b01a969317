package com.ralroria.dilemu.lib.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Description: 短时间Toast提示，show和showToast是同一个提示的两个名字
 */
public class ToastUtils {

    public static void show(Context context, String message) {
        // The application context keeps a finishing activity from being held by the toast.
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void showToast(Context context, String message) {
        show(context, message);
    }
}
