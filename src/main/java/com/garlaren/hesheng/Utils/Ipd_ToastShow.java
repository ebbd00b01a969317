/*
 * Builds the toast's view in code on each call: a vertical, centred layout with a rounded
 * background, holding an icon and a text. It then shows that view through one shared instance,
 * which keeps the last toast so that it can be cancelled.
 */
package com.garlaren.hesheng.Utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garlaren.hesheng.R;

/**
 * 自定义Toast: a message under a success or failure icon, in the middle of the screen. A new
 * message replaces the one still showing.
 */
public class Ipd_ToastShow {

    private static Ipd_ToastShow toastShow;
    /**
     * The last toast shown; it is kept only so that the next call can cancel it.
     */
    private Toast toast;

    private Ipd_ToastShow() {
    }

    public static Ipd_ToastShow createToastConfig() {
        if (toastShow == null) {
            toastShow = new Ipd_ToastShow();
        }
        return toastShow;
    }

    /**
     * @param type 1 成功图标, 0 失败图标
     */
    public void ToastShow(Context context, String content, int type) {
        // The views and the toast use the application context, so nothing here holds on to the
        // calling activity.
        Context app = context.getApplicationContext();
        int padding = DensityUtil.dip2px(app, 16);

        LinearLayout layout = new LinearLayout(app);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(app.getResources().getColor(R.color.ipd_toast_background));
        background.setCornerRadius(DensityUtil.dip2px(app, 8));
        layout.setBackgroundDrawable(background);

        ImageView icon = new ImageView(app);
        // Any type other than 1 gets the failure icon, not only 0.
        icon.setImageResource(type == 1 ? R.drawable.ipd_toast_success : R.drawable.ipd_toast_fail);
        int iconSize = DensityUtil.dip2px(app, 36);
        layout.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));

        TextView text = new TextView(app);
        text.setTextColor(app.getResources().getColor(R.color.ipd_toast_text));
        // With one argument the size is in scaled pixels, so the text follows the user's font size
        // setting.
        text.setTextSize(14);
        text.setGravity(Gravity.CENTER);
        text.setText(content);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = DensityUtil.dip2px(app, 8);
        layout.addView(text, textParams);

        // The earlier toast is cancelled first, so back-to-back calls show the newest message at
        // once instead of waiting in a queue.
        if (toast != null) {
            toast.cancel();
        }
        toast = new Toast(app);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
}
