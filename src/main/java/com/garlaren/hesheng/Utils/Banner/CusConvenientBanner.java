package com.garlaren.hesheng.Utils.Banner;

import android.content.Context;
import android.util.AttributeSet;

import com.bigkoo.convenientbanner.ConvenientBanner;

/**
 * The shop's image carousel (goods pictures, home banners), declared in the shop layouts.
 */
public class CusConvenientBanner<T> extends ConvenientBanner<T> {

    public CusConvenientBanner(Context context) {
        super(context);
    }

    public CusConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
