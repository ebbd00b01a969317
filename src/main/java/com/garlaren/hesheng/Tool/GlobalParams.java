/*
 * Static helpers that load images from a fixed host path into image views with Glide, and read the
 * saved user token.
 */
package com.garlaren.hesheng.Tool;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garlaren.hesheng.R;

/**
 * 全局变量
 */

public class GlobalParams {

    //=================================Glide=================================================//
    public static void load(Context context, String url, ImageView view) {
        // Uses one placeholder for both loading and error, caches on disk and skips the fade-in.
        Glide.with(context).load("http://images.example/" + url).placeholder(R.mipmap.ipd_zhanwei).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.ipd_zhanwei)
                .dontAnimate().into(view);
    }

    public static void loadhead(Context context, String url, ImageView view) {
        // Same as load, but with Glide's default disk caching.
        Glide.with(context).load("http://images.example/" + url).placeholder(R.mipmap.ipd_zhanwei).error(R.mipmap.ipd_zhanwei)
                .dontAnimate().into(view);
    }

    public static void loadCons(Context context, String url, ImageView view, int errImageId) {
        // The caller picks the placeholder and error image, and the image is requested at 480 by
        // 800 pixels.
        Glide.with(context).load("http://images.example/" + url).placeholder(errImageId).override(480, 800).error(errImageId).dontAnimate().into(view);
    }

    private static Intent mIntent;

    public static String getUserToken(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // Returns the string "0" when no token has been saved in the user_info preferences.
        return sp.getString("userToken", "0");
    }

}
