/*
 * Builds full-screen popups and a swipeable full-size image viewer. One static popup reference is
 * shared: showView creates, shows and stores a popup, the viewer's back button dismisses whatever
 * popup is stored, and the dismiss listener clears it. Calling showView again before dismissal
 * replaces the stored reference, so the back button then reaches only the newest popup. Window
 * opacity is set to fully opaque on creation and again on dismiss.
 */
package com.garlaren.hesheng.Tool;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.Utils.Photo.MyViewpagerAdatper;
import com.garlaren.hesheng.Utils.Photo.PhotoView;

import java.util.ArrayList;

/**
 # Description PopupWindow
 */
public class PopupUtils {

    private static Dialog dialog;

    private static Intent intent;

    private static PopupWindow popup;

    /**
     * 显示居中弹出的PopupWindow
     *
     * @param ctx  上下文
     * @param view PopWindow内容布局
     * @param v    弹出相对布局参考 父布局
     * @return PopWindow
     */
    public static PopupWindow showView(Context ctx, View view, final Window window, View v) {
        //内容布局
        popup = getPopup(ctx, view, window);

        //显示
        popup.showAtLocation(v, Gravity.CENTER, 0, 0);


        // Clearing the shared reference on dismiss keeps the viewer's back button from dismissing
        // a popup that is already gone, and the window is restored to full opacity.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popup = null;
                backgroundAlpha(window, 1f);
            }
        });

        return popup;
    }


    private static PopupWindow getPopup(Context ctx, View view, final Window window) {

        popup = new PopupWindow(ctx);
        popup.setAnimationStyle(R.style.PopupAnimation);

        //大小
        popup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //视图
        popup.setContentView(view);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setFocusable(true);
        // Sets the given window to full opacity; nothing in this class dims it below 1.
        backgroundAlpha(window, 1f);
        return popup;
    }

    private static void backgroundAlpha(Window window, float bgAlpha) {
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        window.setAttributes(lp);
    }


    public interface onSelectFinishListener {
        void onSelectFinish(String areaCode);
    }

    public interface onSelectAreaFinishListener {
        void onSelectAreaFinish(String areaCode);
    }

    //获取显示图片布局
    public static View getBigImageView(Context context, final String[] image,
                                       int firstImage, final Context app, final onSelectFinishListener onSelectFinishListener) {

        View view = LayoutInflater.from(context).inflate(R.layout.ipd_activity_big_img, null, false);
        PhotoView p;
        final ViewPager vp;
        ImageView back_btn;
        ArrayList<View> views = new ArrayList<>();
        back_btn = (ImageView) view.findViewById(R.id.iv_back);
        vp = (ViewPager) view.findViewById(R.id.vp_img);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only if a popup is still stored, so a tap after dismissal does nothing.
                if (popup != null) {
                    popup.dismiss();
                }
            }
        });
        // Creates one zoomable PhotoView per image name on the second context. Each loads from the
        // host path at high priority, bypasses the memory cache and fades in over 3000 ms. An
        // empty array yields a pager with no pages.
        for (int i = 0; i < image.length; i++) {
            p = new PhotoView(app);
            p.enable();
            p.getInfo();
            Glide.with(app).load("http://images.example/" + image[i]).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).priority(Priority.HIGH).error(R.mipmap.ipd_zhanwei).crossFade(3000).fitCenter().into(p);
            views.add(p);
        }
        vp.setAdapter(new MyViewpagerAdatper(app, views));
        // ViewPager clamps firstImage into the page range, so an out-of-range index opens the
        // nearest end.
        vp.setCurrentItem(firstImage);
        return view;
    }

}
