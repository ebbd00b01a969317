/*
 * Full-screen pager for browsing a list of ImageInfo images, started with the list and a start
 * index as intent extras. Each page is a PhotoViewerFragment created by the inner
 * FragmentStatePagerAdapter. The adapter keeps the live fragments by position, so the "view
 * original" and "save" buttons act on the page at currentPosition. Page changes update the
 * "n/total" title and the button's visibility, and fragments report their load results back
 * through PhotoLoadListener.
 */
package com.ralroria.dilemu.views.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.imageselector.model.entity.ImageInfo;
import com.ralroria.dilemu.lib.util.DensityUtils;
import com.ralroria.dilemu.lib.widgets.DepthPageTransformer;

import java.util.ArrayList;
import java.util.List;

public class BigImageViewActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener{

    public static final String EXTRA_IMAGE_LIST = "extra_image_list";
    public static final String EXTRA_CURRENT_POSITION = "extra_current_position";

    private List<ImageInfo> images;
    private int currentPosition;

    private TextView titleView;
    private ImagePagerAdapter adapter;
    private View viewOriginalButton;
    /**
     * Read from the "needsave" extra, which defaults to true; false hides the whole bottom bar
     * with both buttons.
     */
    private boolean needSave = true;

    /**
     * Wraps one path as a single-item list at position 0 with saving off, so the viewer opens
     * titled "1/1" with no bottom bar.
     */
    public static void start(Context context, String imgUrl){
        Bundle bundle = new Bundle();
        ArrayList<ImageInfo> infos = new ArrayList<>();
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.setPath(imgUrl);
        infos.add(imageInfo);
        bundle.putParcelableArrayList(BigImageViewActivity.EXTRA_IMAGE_LIST, infos);
        bundle.putInt(BigImageViewActivity.EXTRA_CURRENT_POSITION, 0);
        bundle.putBoolean("needsave",false);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(context, BigImageViewActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent flags let the pager draw under the status and navigation bars; the
        // bottom padding set later keeps the buttons above the navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Translucent navigation bar
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        setContentView(R.layout.activity_big_image_view);
        // Must be read before the adapter is built, because the adapter's fragments field sizes
        // itself from images.size().
        images = getIntent().getParcelableArrayListExtra(EXTRA_IMAGE_LIST);
        currentPosition = getIntent().getIntExtra(EXTRA_CURRENT_POSITION,0);
        needSave = getIntent().getBooleanExtra("needsave", true);
        titleView = (TextView) findViewById(R.id.tv_big_image_title);
        ViewPager pager = (ViewPager) findViewById(R.id.big_image_viewpager);
        adapter = new ImagePagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // Set after setAdapter, so the start index is applied against the adapter's page count.
        pager.setCurrentItem(currentPosition);
        pager.addOnPageChangeListener(this);
        pager.setPageTransformer(true, new DepthPageTransformer());
        // Keeps one page alive on each side, so the adapter's map holds at most three fragments at
        // a time.
        pager.setOffscreenPageLimit(1);
        viewOriginalButton = findViewById(R.id.btn_view_original);
        viewOriginalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.viewOriginalCurrent();
            }
        });
        TextView saveButton = (TextView) findViewById(R.id.btn_view_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter.saveCurrent();
            }
        });
        View bottomLayout = findViewById(R.id.rl_big_image_bottom);
        if(!needSave) {
            bottomLayout.setVisibility(View.GONE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 48 px top padding, and a bottom padding equal to the navigation bar height reported
            // by DensityUtils.
            bottomLayout.setPadding(0, 48, 0, DensityUtils.getNavigationBarHeight(this,getWindowManager()));
        }
        updateTitle();
        // Nothing in this class sets another result, so callers always receive RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED);
    }

    private void updateTitle(){
        // Positions are zero-based: currentPosition 2 in a list of 5 shows "3/5".
        String title = String.format("%d/%d", (currentPosition + 1),images.size());
        titleView.setText(title);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        updateTitle();
        // Shows "view original" for pages whose fragment reports a remote image;
        // onLoadStateChanged can change it again when that page finishes loading.
        viewOriginalButton.setVisibility(adapter.canSaveCurrent() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    class ImagePagerAdapter extends FragmentStatePagerAdapter implements PhotoViewerFragment.PhotoLoadListener{

        /**
         * Holds only fragments that are currently instantiated, keyed by position; entries are
         * added in instantiateItem and removed in destroyItem.
         */
        private SparseArray<PhotoViewerFragment> fragments = new SparseArray<>(images.size());

        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // instantiateItem caches the page and sets its listener, for new and restored pages alike.
            return PhotoViewerFragment.newInstance(images.get(position),position);
        }

        @Override
        public int getCount() {
            return images == null ? 0 : images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) super.instantiateItem(container, position);
            fragments.put(position, photoViewerFragment);
            photoViewerFragment.setLoadListener(this);
            return photoViewerFragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            fragments.remove(position);
        }

        /**
         * Returns null for a position that is not instantiated; the three helpers below rely on
         * currentPosition being one of the live pages.
         */
        public PhotoViewerFragment getFragment(int position){
            return fragments.get(position);
        }

        public boolean canSaveCurrent(){
            return getFragment(currentPosition).isRemoteImage();
        }

        public void viewOriginalCurrent(){
            getFragment(currentPosition).downloadImage();
        }

        public void saveCurrent(){
            getFragment(currentPosition).savePhoto();
        }

        @Override
        public void onLoadStateChanged(int position, boolean hasError) {
            if(position == currentPosition) {
                viewOriginalButton.setVisibility(hasError ? View.VISIBLE : View.GONE);
            }
        }
    }

}
