/*
 * Applies a 0–255 brightness value to one window's attributes, clamping the applied value
 * separately from the returned one.
 */
package com.ralroria.dilemu.utils;

import android.view.Window;
import android.view.WindowManager;

public class ScreenBrightness {


    /**
     * 设置到窗口的亮度限制在5~255之间。
     *
     * @return 0~255
     */
    public static int setWindowBrightness(Window window, int brightness) {
        int appliedBrightness;
        // Example: -3 returns 0 but applies 5; 3 returns 3 and applies 5/255; 300 returns and
        // applies 255, i.e. 1.0f. A null window applies nothing but still returns the clamped
        // value.
        if (brightness < 5) {
            brightness = brightness < 0 ? 0 : brightness;
            appliedBrightness = 5;
        } else {
            appliedBrightness = brightness;
        }

        if (brightness > 255) {
            appliedBrightness = 255;
            brightness = 255;
        }

        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.screenBrightness = appliedBrightness / 255.0f;
            window.setAttributes(lp);

        }
        return brightness;
    }

}
