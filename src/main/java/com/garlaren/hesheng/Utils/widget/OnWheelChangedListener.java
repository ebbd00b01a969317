package com.garlaren.hesheng.Utils.widget;

/**
 * Told each time a wheel's current item changes (while it turns, and on setCurrentItem).
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
