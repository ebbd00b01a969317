/*
 * Pages through the images passed in the intent, each with a checkbox for its selected flag.
 * currentPosition is shared by the page listener, showCurrent and the checkbox handler, so the
 * checkbox always acts on the image currently shown. A check changes the selected flag only on
 * this activity's own list, so the posted CheckboxStatusEvent carries the change back to the
 * screen that opened it. Each pager page is a freshly created ImageView loaded by Glide, and Glide
 * is cleared when the page is removed.
 */
package com.ralroria.dilemu.imageselector.album;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralroria.dilemu.imageselector.R;
import com.ralroria.dilemu.imageselector.batchimport.CheckboxStatusEvent;
import com.ralroria.dilemu.imageselector.model.entity.ImageInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shows the images of one batch import group one at a time ("imageInfos", starting at
 * "currentPosition"), each with a checkbox. Checking or unchecking posts a CheckboxStatusEvent,
 * through which the batch import screen keeps its own selection.
 */
public class ImageDetailActivity extends AppCompatActivity {

    /**
     * Taken from the intent, or empty when the extra is absent; an empty list gives the pager no
     * pages.
     */
    private List<ImageInfo> images;
    private int currentPosition;
    private int itemPosition;
    private TextView titleText;
    private CheckBox checkBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_image_detail);

        // The extra keys are plain strings, "imageInfos", "currentPosition" and "itemposition",
        // and callers must match them exactly, including case.
        images = getIntent().getParcelableArrayListExtra("imageInfos");
        if (images == null) {
            images = new ArrayList<>();
        }
        currentPosition = getIntent().getIntExtra("currentPosition", 0);
        // This value is not used here; it is only passed back unchanged in each event.
        itemPosition = getIntent().getIntExtra("itemposition", 0);

        titleText = (TextView) findViewById(R.id.tv_image_detail_title);
        checkBox = (CheckBox) findViewById(R.id.cb_image_detail);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageInfo image = images.get(currentPosition);
                image.setSelected(checkBox.isChecked());
                // The event carries the checkbox's new state, the index of the page shown, and the
                // caller's itemPosition.
                EventBus.getDefault().post(new CheckboxStatusEvent(checkBox.isChecked(), currentPosition, itemPosition));
            }
        });
        findViewById(R.id.iv_image_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_image_detail);
        viewPager.setAdapter(new DetailPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the shared index in step with the pager, so a later checkbox tap acts on
                // this page.
                currentPosition = position;
                showCurrent();
            }
        });
        // When the position is already 0, setCurrentItem may not trigger onPageSelected, so
        // showCurrent is called directly afterwards.
        viewPager.setCurrentItem(currentPosition);
        showCurrent();
    }

    private void showCurrent() {
        // Guards against a position outside the list, for example position 0 in an empty list.
        if (currentPosition >= images.size()) {
            return;
        }
        // For example, the third of five images shows "3/5".
        titleText.setText(String.format(Locale.CHINA, "%d/%d", currentPosition + 1, images.size()));
        checkBox.setChecked(images.get(currentPosition).isSelected());
    }

    private class DetailPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(ImageDetailActivity.this)
                    .load(images.get(position).getPath())
                    .placeholder(R.drawable.place_holder)
                    .error(R.drawable.ic_image_error)
                    .into(imageView);
            // Pages are added to the container full size, and the image is fitted inside without
            // cropping.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Clearing the view stops a load still in progress from landing on a page that has
            // been removed.
            Glide.clear((View) object);
        }
    }
}
