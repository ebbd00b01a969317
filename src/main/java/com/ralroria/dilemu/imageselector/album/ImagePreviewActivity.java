/*
 * Shows a swipeable, zoomable full-screen pager of the images passed in the launching intent,
 * starting at a given position. In delete mode a delete button removes the current page after a
 * confirm dialog. Each removal is recorded as the image's index in the original list. On back or
 * exit the activity returns RESULT_OK with those indices, or the default RESULT_CANCELED if none
 * were removed. Tapping a photo toggles the title and bottom bars, and starting a swipe hides
 * them.
 */
package com.ralroria.dilemu.imageselector.album;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.githang.statusbar.StatusBarCompat;
import com.ralroria.dilemu.imageselector.R;
import com.ralroria.dilemu.imageselector.model.entity.ImageInfo;
import com.ralroria.dilemu.lib.dialog.BaseDialog;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.PhoneUtils;
import com.ralroria.dilemu.lib.widgets.DepthPageTransformer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片预览Activity
 */
public class ImagePreviewActivity extends AppCompatActivity implements View.OnClickListener,ViewPager.OnPageChangeListener {

    /**
     * Values for EXTRA_PREVIEW_TYPE: view mode hides the delete button, and any other value shows
     * it.
     */
    public static final int PREVIEW_TYPE_VIEW = 0;
    public static final int PREVIEW_TYPE_DELETE = 1;

    public static final String EXTRA_PREVIEW_TYPE = "extra_preview_type";
    public static final String EXTRA_IMAGE_LIST = "extra_image_list";
    public static final String EXTRA_CURRENT_POSITION = "extra_current_position";
    /**
     * Result extra: the Integer list of original indices of removed images.
     */
    public static final String EXTRA_DELETE_LIST = "extra_delete_list";

    private ViewPager viewPager;
    private View titleBar;
    private TextView titleText;
    private View bottomBar;

    private List<ImageInfo> imageList;
    private int currentPosition;
    /**
     * True while the title and bottom bars are gone.
     */
    private boolean barsHidden;
    private PreviewPagerAdapter adapter;

    /**
     * Created on the first delete; null means nothing was removed.
     */
    private List<Integer> deletedPositions;
    /**
     * Maps each original index to its path and is fixed at launch, so a deletion on a shifted page
     * can be traced back to the caller's index.
     */
    private SparseArray<String> imagePaths;

    private RequestManager glideManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug();
        setContentView(R.layout.activity_image_preview);
        StatusBarCompat.setTranslucent(getWindow(), true);
        // The image list extra must be present, since its size is used unchecked below.
        imageList = getIntent().getParcelableArrayListExtra(EXTRA_IMAGE_LIST);
        currentPosition = getIntent().getIntExtra(EXTRA_CURRENT_POSITION, 0);
        int previewType = getIntent().getIntExtra(EXTRA_PREVIEW_TYPE, PREVIEW_TYPE_VIEW);

        imagePaths = new SparseArray<>(imageList.size());
        for (int i = 0; i < imageList.size(); i++) {
            ImageInfo info = imageList.get(i);
            imagePaths.put(i, info.getPath());
        }

        titleBar = findViewById(R.id.rl_preview_title);
        titleText = (TextView) findViewById(R.id.tv_preview_title);
        viewPager = (ViewPager) findViewById(R.id.preview_viewpager);

        ImageView backButton = (ImageView) findViewById(R.id.iv_preview_back);
        TextView deleteButton = (TextView) findViewById(R.id.iv_preview_delete);

        backButton.setOnClickListener(this);

        if (previewType == PREVIEW_TYPE_VIEW) {
            deleteButton.setVisibility(View.GONE);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(this);
        }

        bottomBar = findViewById(R.id.rl_preview_bottom);

        glideManager = Glide.with(this);

        adapter = new PreviewPagerAdapter(imageList);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        // Keeps one page on each side alive; the adapter rebuilds pages on every data change
        // anyway.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(currentPosition);
        updateTitle();
        // Default result, so leaving without a deletion reports cancel; finishWithResult replaces
        // it when something was removed.
        setResult(RESULT_CANCELED);
    }


    private void updateTitle() {
        // One-based position over the current count, so index 2 of 5 pages shows 3/5.
        CharSequence title = String.format(Locale.CHINA, "%d/%d", currentPosition + 1, imageList.size());
        titleText.setText(title);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // Any nonzero offset means a swipe is under way. The bars are hidden once and stay hidden
        // until a photo tap shows them.
        if (positionOffset > 0 && !barsHidden) {
            hideBars();
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        updateTitle();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_preview_back) {
            finishWithResult();
        } else if (view.getId() == R.id.iv_preview_delete) {
            new BaseDialog(this)
                    .setTitleText("提示")
                    .setMessage("将删除这张照片")
                    .setRightButtonRes(R.string.ok, new BaseDialog.ButtonListener() {

                        @Override
                        public void onClick(Dialog dialog) {
                            dialog.dismiss();
                            if (deletedPositions == null)
                                deletedPositions = new ArrayList<>();

                            // Adapter positions shift after each removal, so the page's path is
                            // looked up among the launch-time paths to recover its original index.
                            // With three images, deleting page 0 records 0; the old image 1
                            // becomes page 0, and deleting it records 1.
                            int idx = imagePaths.indexOfValue(adapter.getItem(currentPosition).getPath());
                            int key = imagePaths.keyAt(idx);

                            deletedPositions.add(key);

                            // Deleting the only remaining page records it and closes at once,
                            // without removing it from the pager.
                            if (adapter.getCount() == 1) {
                                finishWithResult();
                                return;
                            }

                            // After the removal the pager settles on a valid item, whose index is
                            // read back for the title.
                            adapter.removeItem(currentPosition);
                            currentPosition = viewPager.getCurrentItem();
                            updateTitle();
                        }
                    })
                    .setLeftButtonRes(R.string.cancel, null)
                    .show();
        }
    }

    private void toggleBars() {
        if (!barsHidden) {
            hideBars();
        } else {
            showBars();
        }
    }

    private void hideBars() {
        barsHidden = true;
        titleBar.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
    }

    public void showBars() {
        barsHidden = false;
        titleBar.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
    }

    private void finishWithResult() {
        // Nothing removed: finish with the default cancel result.
        if (deletedPositions == null || deletedPositions.size() == 0) {
            finish();
        } else {
            Intent result = new Intent();
            // The cast holds because the delete handler creates deletedPositions as an ArrayList.
            result.putIntegerArrayListExtra(EXTRA_DELETE_LIST, (ArrayList<Integer>) deletedPositions);
            setResult(RESULT_OK, result);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the list and Glide's memory cache before ending this activity's request manager.
        imageList.clear();
        Glide.get(getApplicationContext()).clearMemory();
        glideManager.onDestroy();
        glideManager = null;
    }

    /**
     * Taps on the photo toggle the bars; taps outside it do nothing.
     */
    private class PreviewTapListener implements PhotoViewAttacher.OnPhotoTapListener {

        @Override
        public void onPhotoTap(View view, float x, float y) {
            toggleBars();
        }

        @Override
        public void onOutsidePhotoTap() {

        }
    }

    private class PreviewPagerAdapter extends PagerAdapter {

        /**
         * Holds only the attacher of the most recently created page.
         */
        private PhotoViewAttacher photoViewAttacher;

        private List<ImageInfo> items = new ArrayList<>();

        private LayoutInflater inflater;

        public PreviewPagerAdapter(List<ImageInfo> imageList) {
            items = PhoneUtils.checkNotNull(imageList);
            inflater = getLayoutInflater();
        }

        public void removeItem(int pos) {
            // Because getItemPosition returns POSITION_NONE, every page is rebuilt after this, and
            // the pages after pos move down by one.
            items.remove(pos);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // 返回 POSITION_NONE (-2)，使 notifyDataSetChanged 后重新创建页面
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the inflated views themselves, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = inflater.inflate(R.layout.item_image_preview, container, false);
            PhotoView photoView = (PhotoView) view.findViewById(R.id.preview_photoview);
            final ProgressBar loadingBar = (ProgressBar) view.findViewById(R.id.loading_bar);

            photoViewAttacher = new PhotoViewAttacher(photoView);
            photoViewAttacher.setOnPhotoTapListener(new PreviewTapListener());

            String url = items.get(position).getPath();
            if (url.startsWith("http://"))
                url = url +"@960w_960h_60Q_1e_1l_2o.jpg";

            // The spinner shows until the full image is ready; thumbnail(0.2f) first shows a copy
            // at a fifth of the size.
            loadingBar.setVisibility(View.VISIBLE);
            glideManager.load(url)
                    .fitCenter()
                    .thumbnail(0.2f)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return handleLoadFailed(e, model, target, isFirstResource);
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFirstResource, boolean isFromMemoryCache) {
                            return handleResourceReady(resource, model, target, isFirstResource, isFromMemoryCache);
                        }

                        // Returning false lets Glide handle the failure itself, and the spinner
                        // stays visible.
                        public boolean handleLoadFailed(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        // Hides the spinner, then returns false so Glide still sets the image on
                        // the view.
                        public boolean handleResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFirstResource, boolean isFromMemoryCache) {
                            loadingBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(photoView);

           container.addView(view);
           return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Cancels any pending Glide load for the removed page's view.
            Glide.clear((View) object);
        }

        public ImageInfo getItem(int position) {
            return items.get(position);
        }
    }
}
