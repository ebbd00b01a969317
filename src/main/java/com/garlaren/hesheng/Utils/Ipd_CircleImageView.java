/*
 * Shop-side name for the app's CircleImageView; each of the three constructors just forwards to
 * the matching parent constructor, so layouts and code can create it the same ways.
 */
package com.garlaren.hesheng.Utils;

import android.content.Context;
import android.util.AttributeSet;

import com.ralroria.dilemu.lib.widgets.CircleImageView;

/**
 * 圆形头像 for the shop's evaluation and group-buy rows: the app's CircleImageView.
 */
public class Ipd_CircleImageView extends CircleImageView {

    public Ipd_CircleImageView(Context context) {
        super(context);
    }

    public Ipd_CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Ipd_CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
