/*
 * Base for upload entry screens. It holds the shared form state: comment text, record time,
 * visibility, location and family id. buildUploadParam turns that state into a MediaInfo, and the
 * actual send is left to a subclass's startUpload. setDefaultDate needs the bound views,
 * confirmUpload reads the total set by calculateTotalSize, and attachToTimeline reads the ids
 * collected by fetchImageIds, so those calls must come first. confirmUpload stores the quality
 * choice in isOriginal before calling startUpload, and the location returns through
 * onActivityResult with request code 1.
 */
package com.ralroria.dilemu.upload;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.view.menu.MenuBuilder;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.imageselector.MediaItem;
import com.ralroria.dilemu.imageselector.model.entity.ImageInfo;
import com.ralroria.dilemu.imageselector.uploadrecord.UploadRecordDao;
import com.ralroria.dilemu.lib.dialog.BaseDialog;
import com.ralroria.dilemu.lib.dialog.MenuDialog;
import com.ralroria.dilemu.lib.dialog.UploadDialog;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.lib.util.DateUtils;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.lib.widgets.SettingItemView;
import com.ralroria.dilemu.timeline.AddressActivity;
import com.ralroria.dilemu.utils.AppHelper;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;
import com.ralroria.dilemu.views.dialog.DateTimePickerDialog;
import com.ralroria.dilemu.views.dialog.PhotoUploadDialog;
import com.ralroria.dilemu.views.widgets.CustomScrollEditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 描述：录入界面基类
 */
public abstract class BaseUploadActivity extends BaseTitleActivity {

    protected static final int TYPE_PHOTO = 0;
    protected static final int TYPE_VIDEO = 1;
    protected static final int TYPE_TEXT = 2;
    @BindView(R.id.et_upload_text)
    protected CustomScrollEditText mCommentEditText;
    @BindView(R.id.siv_record_date)
    protected SettingItemView mDateItemView;
    @BindView(R.id.siv_range_visible)
    protected SettingItemView mRangeItemView;
    @BindView(R.id.siv_record_location)
    protected SettingItemView mLocationItemView;
    /**
     * Location text returned by the address screen. It is null until the first RESULT_OK result
     * arrives, and buildUploadParam sends it as it is.
     */
    protected String locationInfo;
    /**
     * Record time in epoch milliseconds. setDefaultDate seeds it, the date picker replaces it, and
     * the picker also opens at this value.
     */
    protected long dateMillis;
    /**
     * 0 is stored for the menu_family item and 1 for menu_self in showVisibilityDialog. It starts
     * at 0, which agrees with the default summary shown by setDefaultDate.
     */
    protected int visibility = 0;
    protected long familyId;
    protected UploadDialog uploadDialog;

    /**
     * Sum of ImageInfo.getSize over the last list passed to calculateTotalSize; while it is zero,
     * confirmUpload refuses to continue.
     */
    private long totalImageSize;

    /**
     * Media ids collected by fetchImageIds and read by attachToTimeline. Entries are only
     * appended, so a second fetch adds to the ids already held.
     */
    protected List<Long> imageIds = new ArrayList<>();
    /**
     * Overwritten by the quality dialog's choice in confirmUpload before startUpload runs.
     */
    protected boolean isOriginal = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once at creation, so every MediaInfo built by this screen carries the family that
        // was current when it opened.
        familyId = AppHelper.getCurrentFamilyId(this);
        Logger.withCallerInfo("familyId:" + familyId);
    }

    /**
     * Builds the current time as text from Calendar fields and parses it back with the same
     * pattern. dateMillis and the shown summary then agree to the second, and the milliseconds are
     * dropped.
     */
    protected void setDefaultDate() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();

        // Calendar.MONTH is zero-based, hence the +1. Fields are not zero-padded, so 9:07:05
        // appears as 9:7:5, which the parser still accepts.
        String dateString = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH)
                + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND);

        Date date;
        long timestamp;
        try {
            date = df.parse(dateString);
            timestamp = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            date = new Date();
            timestamp = date.getTime();
        }
        dateMillis = timestamp;

        // Matches the default visibility value of 0.
        mRangeItemView.setSummaryText("所有亲");

        mDateItemView.setSummaryText(dateString);
    }

    @OnClick(R.id.siv_record_location)
    public void recordLocation() {
        // Passes the current location so the address screen can start from it; request code 1 is
        // the one onActivityResult checks.
        Bundle bundle = new Bundle();
        bundle.putString("extra_location_info", locationInfo);
        ActivityNavigator.startActivityForResult(this, AddressActivity.class, bundle, 1);
    }

    @OnClick(R.id.siv_record_date)
    public void showDateDialog() {
        // The picker opens on dateMillis. Its result supplies only the day, while the hour, minute
        // and second come from the clock at the moment of selection. For example, picking a day at
        // 14:05:09 records that day at 14:5:9.
        DateTimePickerDialog dateDialog = new DateTimePickerDialog(this, dateMillis, "请选择日期");
        dateDialog.setListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onDateTimeSelected(long timeMillis) {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                Calendar calendar = Calendar.getInstance();
                StringBuffer sb = new StringBuffer();
                sb.append(DateUtils.formatDate(timeMillis, "yyyy-MM-dd"));
                sb.append(" ");
                sb.append(calendar.get(Calendar.HOUR_OF_DAY));
                sb.append(":");
                sb.append(calendar.get(Calendar.MINUTE));
                sb.append(":");
                sb.append(calendar.get(Calendar.SECOND));

                Date date;
                long timestamp;
                try {
                    // Parsing the built string back keeps dateMillis identical to the summary text
                    // set below.
                    date = df.parse(sb.toString());
                    timestamp = date.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                    date = new Date();
                    timestamp = date.getTime();
                }
                dateMillis = timestamp;
                mDateItemView.setSummaryText(sb.toString());
                Logger.withCallerInfo(date.toString());
            }
        });
        dateDialog.show();
    }

    @OnClick(R.id.siv_range_visible)
    public void showVisibilityDialog() {
        MenuBuilder builder = new MenuBuilder(this);
        getMenuInflater().inflate(R.menu.range_visibility, builder);
        MenuDialog menuDialog = new MenuDialog(this, builder);
        menuDialog.setTitleText("选择可见范围");
        menuDialog.setItemListener(new MenuDialog.MenuItemListener() {
            @Override
            public void onMenuItemSelected(MenuItem item) {
                // Items other than the two handled ids leave visibility unchanged, but the summary
                // still shows the chosen item's title.
                switch (item.getItemId()) {
                    case R.id.menu_family: {
                        visibility = 0;
                        break;
                    }
                    case R.id.menu_self: {
                        visibility = 1;
                        break;
                    }
                }
                mRangeItemView.setSummaryText(item.getTitle().toString());
            }
        });
        menuDialog.show();
    }

    protected void confirmUpload() {
        // Shows a toast and stops when calculateTotalSize has not run or summed to zero. Otherwise
        // the quality dialog is shown with that total, and startUpload runs only from its OK
        // button.
        if (totalImageSize == 0) {
            ToastUtils.showToast(getApplicationContext(), "没有图片可上传");
            return;
        }
        PhotoUploadDialog dialog = new PhotoUploadDialog(this, totalImageSize);
        dialog.setTitleText("上传照片质量");
        dialog.setRightButtonRes(R.string.ok, new BaseDialog.ButtonListener() {
            @Override
            public void onClick(Dialog baseDialog) {
                // Set before startUpload so the subclass sees the chosen quality.
                isOriginal = dialog.isOriginalChecked();
                startUpload();
                baseDialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Runs from confirmUpload's OK button, after isOriginal has been set.
     */
    protected abstract void startUpload();

    protected void calculateTotalSize(List<ImageInfo> images) {
        // Reset before summing, so the total reflects only the list given here; an empty list
        // leaves it at zero.
        totalImageSize = 0;
        for (ImageInfo imageInfo : images) {
            totalImageSize += imageInfo.getSize();
        }
    }

    protected MediaInfo buildUploadParam() {
        // The comment is trimmed, so whitespace-only text is sent as an empty string. Location is
        // null if no address was ever returned.
        String infoText = mCommentEditText.getText().toString().trim();

        MediaInfo param = new MediaInfo();
        param.familyId = familyId;
        param.location = locationInfo;
        param.text = infoText;
        param.timeMillis = dateMillis;
        param.visibility = visibility;
        return param;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 from recordLocation is handled. A cancelled result keeps the
        // previous location, and an OK result without data clears it to an empty string.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    locationInfo = data.getStringExtra("extra_location_info");
                } else {
                    locationInfo = "";
                }
                mLocationItemView.setSummaryText(locationInfo);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Always asks for confirmation instead of calling super, so back alone never closes the
        // screen; only the OK button finishes it. The left button is given no listener.
        BaseDialog dialog = new BaseDialog(this);
        dialog.setMessage("退出此次编辑？");
        dialog.setRightButtonRes(R.string.ok, new BaseDialog.ButtonListener() {
            @Override
            public void onClick(Dialog baseDialog) {
                baseDialog.cancel();
                finish();
            }
        });
        dialog.setLeftButtonRes(R.string.cancel, null);
        dialog.show();
    }

    protected void fetchImageIds(List<ImageInfo> images) {
        // Does nothing for a null or empty list. Ids are mapped on the io scheduler but appended
        // on the main thread, so imageIds is changed only there.
        if (images == null || images.size() == 0) {
            return;
        }
        Observable.fromIterable(images)
                .map(new Function<ImageInfo, Long>() {
                    @Override
                    public Long apply(ImageInfo imageInfo) throws Exception {
                        return imageInfo.getId();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        addImageId(aLong);
                    }

                    public void addImageId(Long id) {
                        imageIds.add(id);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.withCallerInfo(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        Logger.withCallerInfo("id.size:" + imageIds.size());
                    }
                });
    }


    protected void attachToTimeline(long timelineId) {
        // Returns at once when no ids were collected, so fetchImageIds must have delivered first.
        // Each id is written through UploadRecordDao on the io scheduler as a non-video MediaItem
        // linked to timelineId. An exception in an insert ends the stream, so the remaining ids
        // are skipped and the error is only logged.
        if (imageIds.size() == 0) {
            return;
        }
        Logger.withCallerInfo("timelineId:" + timelineId);
        Observable.fromIterable(imageIds)
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long mediaId) {
                        MediaItem item = new MediaItem();
                        item.mediaId = mediaId;
                        item.timelineId = timelineId;
                        item.video = false;
                        UploadRecordDao.insert(context, item);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        onItemAttached(aLong);
                    }

                    public void onItemAttached(Long mediaId) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.withCallerInfo(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        Logger.debug();
                    }
                });
    }
}
