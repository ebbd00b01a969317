/*
 * Lists the device's videos in a two-column grid and returns the one the user picks to the calling
 * activity. On creation it shows a progress dialog and queries the media store on an IO thread.
 * The query drops rows above a size bound and files that are missing or empty on disk, and it
 * marks a video as uploaded when its id is in the upload records. The finished list reaches the
 * adapter on the main thread. A tap records the video id, then either returns the path at once or,
 * for a file above a size threshold, goes through the video editor first and returns the path the
 * editor sends back.
 */
package com.ralroria.dilemu.upload;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.imageselector.MediaItem;
import com.ralroria.dilemu.imageselector.uploadrecord.UploadRecordDao;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.adapter.listener.OnItemClickListener;
import com.ralroria.dilemu.lib.widgets.decoration.DividerDecoration;
import com.ralroria.dilemu.model.VideoInfo;
import com.ralroria.dilemu.vedit.TCVideoEditerActivity;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalVideoListActivity extends BaseTitleActivity implements OnItemClickListener {
    /**
     * Content URI for videos on shared external storage; it is the single item fed into the load
     * pipeline.
     */
    public static final Uri VIDEO_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    /**
     * Columns read by readVideoInfo. Every column it looks up by name must be listed here, or
     * getColumnIndex returns -1 and reading that column fails.
     */
    private static String[] PROJECTION = new String[]{
        MediaStore.Video.Media._ID,
        MediaStore.Video.Media.DISPLAY_NAME,
        MediaStore.Video.Media.DATE_ADDED,
        MediaStore.Video.Media.DATA,
        MediaStore.Video.Media.SIZE,
        MediaStore.Video.Media.DURATION,
        MediaStore.Video.Media.WIDTH,
        MediaStore.Video.Media.HEIGHT
    };
    /**
     * Upper bound in bytes on the media store SIZE column; larger videos are excluded by the
     * query's selection and never reach the grid.
     */
    private static final int MAX_VIDEO_SIZE = 314572800;
    /**
     * Compared against File.length() in onItemClick, so it uses the size on disk rather than the
     * queried SIZE column.
     */
    private static final int COMPRESS_SIZE_LIMIT = 10485760;       //超过这个大小选择视频后立即跳转剪切界面

    private LocalVideoAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Id of the last tapped video, written in onItemClick and sent back as the videoId extra.
     */
    private long selectedVideoId;
    /**
     * Handle of the query subscription, captured in onSubscribe so onDestroy can stop delivery to
     * a destroyed activity.
     */
    private Disposable loadDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_video_list);
        setTitleText("选择视频");
        initRecyclerView();
    }

    @Override
    protected void onDestroy() {
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        super.onDestroy();
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_local_video_list);
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        recyclerView.addItemDecoration(new DividerDecoration(getApplicationContext(), 10));
        // The adapter starts with no list and is filled by showVideos once loading ends.
        adapter = new LocalVideoAdapter(getApplicationContext(), null);
        recyclerView.setAdapter(adapter);
        // This activity is the adapter's listener. Item selection is handled in onItemClick
        // below.
        adapter.setOnItemClickListener(this);

        // No cancel listener is attached; the dialog is dismissed in showVideos on success or in
        // onError on failure.
        showProgressWithListener("加载视频中...", (DialogInterface.OnCancelListener) null);
        loadVideoList();
    }

    private void loadVideoList() {
        // Wraps the blocking content-resolver query in a single-item Observable so it runs on the
        // IO scheduler and its result arrives on the main thread.
        Observable.just(VIDEO_URI)
            .map(new Function<Uri, List<VideoInfo>>() {
                @Override
                public List<VideoInfo> apply(Uri uri) {
                    Logger.withCallerInfo("start get video data");
                    List<VideoInfo> list = new ArrayList<>();
                    // The selection keeps rows whose SIZE is at most MAX_VIDEO_SIZE and sorts them
                    // newest-modified first; the bound is concatenated into the SQL text rather
                    // than passed as a selection argument.
                    Cursor cursor = getContentResolver().query(uri, PROJECTION,
                                                               MediaStore.Video.VideoColumns.SIZE + "<=" + MAX_VIDEO_SIZE, null,
                                                               MediaStore.Video.VideoColumns.DATE_MODIFIED + " DESC");
                    if (cursor == null) {
                        Observable.error(new Exception("没有视频数据"));
                    } else {
                        // The finally block closes the cursor even when reading a row throws; that
                        // exception then reaches onError.
                        try {
                        if (cursor.moveToFirst()) {
                            // Upload records are loaded once per query, only when at least one row
                            // exists, and reused for every row's uploaded check.
                            List<MediaItem> mediaItems = UploadRecordDao.getVideos(LocalVideoListActivity.this);
                            do {
                                VideoInfo v = readVideoInfo(cursor, mediaItems);
                                File f = new File(v.videoPath);
                                // Media store rows can point at deleted or zero-length files; only
                                // entries whose file exists with non-zero length are kept.
                                if (f.exists() && f.length() > 0) {
                                    list.add(v);
                                }
                            } while (cursor.moveToNext());
                        }
                        } finally {
                            cursor.close();
                        }
                    }
                    return list;
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<Object>() {
                @Override
                public void onSubscribe(Disposable d) {
                    loadDisposable = d;
                }

                @Override
                @SuppressWarnings("unchecked")
                public void onNext(Object o) {
                    onVideosLoaded((List<VideoInfo>) o);
                }

                public void onVideosLoaded(List<VideoInfo> videos) {
                    Logger.withCallerInfo("videosize:" + videos.size());
                    showVideos(videos);
                }

                @Override
                public void onError(Throwable e) {
                    showErrorMessage("没有找到符合条件的视频");
                    Logger.withCallerInfo(e.getMessage());
                    dismissProgress();
                }

                @Override
                public void onComplete() {
                }
            });
    }

    /**
     * Copies the cursor's current row into a VideoInfo; the cursor must be on a row and must
     * contain every PROJECTION column. isUploaded short-circuits to false when there are no
     * records, skipping the containsMediaId lookup.
     */
    private VideoInfo readVideoInfo(Cursor cursor, List<MediaItem> mediaItems) {
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.videoId = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));
        videoInfo.displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DISPLAY_NAME));
        videoInfo.addTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATE_ADDED));
        videoInfo.videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
        videoInfo.size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.SIZE));
        videoInfo.duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));
        videoInfo.width = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.VideoColumns.WIDTH));
        videoInfo.height = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.VideoColumns.HEIGHT));
        videoInfo.isUploaded = mediaItems.size() != 0 && UploadRecordDao.containsMediaId(videoInfo.videoId, mediaItems);
        return videoInfo;
    }

    /**
     * Opens the editor on the source path with request code 0, the only code this activity starts,
     * so onActivityResult does not check it.
     */
    private void startVideoEditor(String path) {
        Intent intent = new Intent();
        intent.putExtra("extra_video_path", path);
        intent.setClass(this, TCVideoEditerActivity.class);
        startActivityForResult(intent, 0);
    }

    /**
     * Finishes with RESULT_OK, carrying the remembered id, the path to use and whether the caller
     * should compress; the direct-pick path passes false.
     */
    private void returnResult(String videoPath, boolean compress) {
        // selectedVideoId is set in onItemClick before either path. The editor round trip
        // still returns the id chosen here.
        Logger.withCallerInfo("id:" + selectedVideoId);
        Logger.withCallerInfo("path:" + videoPath);
        Intent intent = new Intent();
        intent.putExtra("videoId", selectedVideoId);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("compress", compress);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful editor result returns to the caller; otherwise the grid stays open for
        // another pick. The editor's temp_path replaces the original path, and compress defaults
        // to true when that extra is absent.
        if (RESULT_OK == resultCode) {
            returnResult(data.getStringExtra("temp_path"), data.getBooleanExtra("compress", true));
        }
    }

    private void showVideos(List<VideoInfo> videos) {
        // The progress dialog is dismissed first so it closes in both the empty and the non-empty
        // case.
        dismissProgress();
        Logger.withCallerInfo("video.size: " + videos.size());
        // An empty list, including one where every row was filtered out, shows the no-match
        // message and leaves the grid unchanged.
        if (videos.size() == 0) {
            showErrorMessage("没有找到符合条件的视频");
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setVideos(videos);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        VideoInfo videoInfo = adapter.getVideo(position);
        Logger.withCallerInfo("position:" + position + ",name:" + videoInfo.displayName);
        selectedVideoId = videoInfo.videoId;
        File file = new File(videoInfo.videoPath);
        if (file.length() > COMPRESS_SIZE_LIMIT) {
            //视频大小大于临界值时，先进入编辑界面
            startVideoEditor(videoInfo.videoPath);
        } else {
            returnResult(videoInfo.videoPath, false);
        }
    }
}
