/*
 * Serves a fixed list of prepared views as pages: instantiateItem adds the view at that position
 * to the pager and destroyItem removes it again, so each view object is reused rather than
 * recreated.
 */
package com.garlaren.hesheng.Utils.Photo;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over ready-made views, one page per view (the big-picture viewer).
 */
public class MyViewpagerAdatper extends PagerAdapter {
    private Context context;
    private List<View> views;

    public MyViewpagerAdatper(Context context, List<View> views) {
        this.context = context;
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the view itself, so identity comparison
        // matches it.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
