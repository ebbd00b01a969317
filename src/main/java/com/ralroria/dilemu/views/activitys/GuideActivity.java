/*
 * Shows a four-page swipe guide with a page indicator. On the last page, a start button opens
 * MainActivity, records in preferences that the guide was completed, and closes the guide. The
 * drawables are decoded once in onCreate and reused by the pager adapter, whose pages are plain
 * inflated views. LauncherActivity reads the same preference key to decide whether to show this
 * screen.
 */
package com.ralroria.dilemu.views.activitys;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.lib.util.PreferenceUtils;
import com.ralroria.dilemu.views.widgets.SlideIndicator;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener{

    /**
     * Used as a preference key: written true here when the start button is pressed, and read by
     * LauncherActivity.
     */
    public static final String EXTRA_HAS_CLICK_GUIDE = "extra_has_click_guide";

    private int[] guideImages = {
            R.drawable.bg_guide_1, R.drawable.bg_guide_2, R.drawable.bg_guide_3, R.drawable.bg_guide_4
    };
    private SlideIndicator indicator;
    private Drawable[] drawables;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Translucent navigation bar
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_guide);
        ViewPager pager = (ViewPager) findViewById(R.id.vp_guide);
        indicator = (SlideIndicator) findViewById(R.id.cfi_guide);
        indicator.setItemCount(this.guideImages.length);
        // All four images are decoded up front, so swiping back and forth never reloads them.
        this.drawables = new Drawable[this.guideImages.length];
        Resources resources = this.getResources();
        for (int i = 0; i < guideImages.length; i++) {
            drawables[i] = resources.getDrawable(guideImages[i]);
        }
        pager.setAdapter(new GuidePagerAdapter());
        pager.addOnPageChangeListener(this);
        // Page 0 is marked by hand because the pager does not report a selection for its initial
        // page.
        indicator.setCurrentPosition(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        indicator.setCurrentPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return guideImages.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_guide, container, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_guide);
            imageView.setImageDrawable(drawables[position]);
            Button startButton = (Button) view.findViewById(R.id.btn_start);
            // 3 is the index of the last of the four guide images, so the start button appears
            // only on the final page.
            if (position == 3) {
                startButton.setVisibility(View.VISIBLE);
            } else {
                startButton.setVisibility(View.GONE);
            }
            startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavigator.startActivity(GuideActivity.this, MainActivity.class);
                    // Once this is stored, LauncherActivity.navigateNext goes straight to
                    // MainActivity on later launches.
                    PreferenceUtils.putValue(GuideActivity.this, EXTRA_HAS_CLICK_GUIDE, true);
                    finish();
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an equality check
            // matches the page to its view.
            return view.equals(object);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
