package com.ralroria.dilemu.lib.widgets;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page turn with depth: the page leaving to the right fades and shrinks in place while the next
 * page slides over it from the left side; the page moving left slides normally.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75F;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            // Off screen.
            page.setAlpha(0F);
        } else if (position <= 0) {
            page.setAlpha(1F);
            page.setTranslationX(0F);
            page.setScaleX(1F);
            page.setScaleY(1F);
        } else {
            page.setAlpha(1F - position);
            // Cancels the pager's own slide, so this page stays where it is while it fades.
            page.setTranslationX(page.getWidth() * -position);
            float scale = MIN_SCALE + (1F - MIN_SCALE) * (1F - position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
