package com.garlaren.hesheng.Utils;

/**
 * Told by the review adapter which row's image grid wants a picture added.
 */
public interface Picutil {

    void setpic(int position);
}
