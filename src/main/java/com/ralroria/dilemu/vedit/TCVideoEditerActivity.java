/*
 * Trims a video on the device without re-encoding it. The two seek bars hold millisecond positions
 * in the prepared video, and startCut copies the samples in that range on a "video-cut" thread
 * with MediaExtractor and MediaMuxer. That thread and the UI thread share the cancelled flag and
 * progressDialog. Progress and the final result go back through runOnUiThread, and the result ends
 * in onCutFinished, which deletes the output unless it is returned. The cutting flag stops a
 * second cut from starting while one runs.
 */
package com.ralroria.dilemu.vedit;

import android.annotation.TargetApi;
import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.DateUtils;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Cuts a part out of a video that is too big to upload as it is. The video comes in
 * extra_video_path; the user picks the start and end, and the part is copied (not re-encoded) into
 * a file in the cache dir. The result carries that file as temp_path, with compress set so the
 * upload still compresses it.
 */
public class TCVideoEditerActivity extends BaseTitleActivity {

    /**
     * Intent extra key for the path of the video to cut.
     */
    public static final String EXTRA_VIDEO_PATH = "extra_video_path";

    private VideoView videoView;
    private SeekBar startBar;
    private SeekBar endBar;
    private TextView rangeView;
    private String videoPath;
    /**
     * A new dialog is made for each cut; onCutFinished dismisses it.
     */
    private JoinerProgressDialog progressDialog;
    /** Set by the dialog's stop button or by leaving the screen; the cut then stops and is dropped. */
    private final AtomicBoolean cancelled = new AtomicBoolean(false);
    /**
     * Read and written on the UI thread only. It is true from startCut until onCutFinished, and
     * menu taps in between are ignored.
     */
    private boolean cutting = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tc_video_editer);
        setTitleText("剪辑视频");
        setMenu1Text("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCut();
            }
        });
        // Stays cancelled unless a cut file is returned.
        setResult(RESULT_CANCELED);

        videoPath = getIntent().getStringExtra(EXTRA_VIDEO_PATH);
        videoView = (VideoView) findViewById(R.id.vv_video_editer);
        startBar = (SeekBar) findViewById(R.id.sb_video_editer_start);
        endBar = (SeekBar) findViewById(R.id.sb_video_editer_end);
        rangeView = (TextView) findViewById(R.id.tv_video_editer_range);

        SeekBar.OnSeekBarChangeListener rangeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                // The start stays before the end: dragging one past the other pushes it along.
                if (seekBar == startBar && progress > endBar.getProgress()) {
                    endBar.setProgress(progress);
                } else if (seekBar == endBar && progress < startBar.getProgress()) {
                    startBar.setProgress(progress);
                }
                // Bar values are milliseconds, the unit VideoView.seekTo takes, so the preview
                // shows the frame at the bound just moved.
                videoView.seekTo(progress);
                updateRange();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        startBar.setOnSeekBarChangeListener(rangeListener);
        endBar.setOnSeekBarChangeListener(rangeListener);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The whole video is picked until the user moves a bar.
                int duration = mp.getDuration();
                // Both bars count milliseconds up to the duration; startCut multiplies them by
                // 1000 to get microseconds for the extractor.
                startBar.setMax(duration);
                endBar.setMax(duration);
                startBar.setProgress(0);
                endBar.setProgress(duration);
                updateRange();
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Logger.error("cannot play " + videoPath + ", what=" + what + ",extra=" + extra);
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own.
                return true;
            }
        });
        videoView.setVideoPath(videoPath);
        // Fills the label before the video is prepared; onPrepared fills it again with the full
        // range.
        updateRange();
    }

    /** "start - end（共N秒）" */
    private void updateRange() {
        int start = startBar.getProgress();
        int end = endBar.getProgress();
        rangeView.setText(DateUtils.formatDuration(start, "mm:ss") + " - "
                + DateUtils.formatDuration(end, "mm:ss") + "（共" + (end - start) / 1000 + "秒）");
    }

    private void startCut() {
        if (cutting) {
            return;
        }
        // Milliseconds to microseconds; the 1000L literal makes the product a long.
        final long startUs = startBar.getProgress() * 1000L;
        final long endUs = endBar.getProgress() * 1000L;
        // Equal bars select nothing, so they are refused along with a reversed range.
        if (endUs <= startUs) {
            ToastUtils.show(getApplicationContext(), "请选择要保留的视频片段");
            return;
        }
        cutting = true;
        // Reset here because a cut stopped earlier leaves the flag set.
        cancelled.set(false);
        videoView.pause();
        progressDialog = new JoinerProgressDialog();
        progressDialog.setProgress(0);
        progressDialog.setStopListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelled.set(true);
            }
        });
        progressDialog.show(getFragmentManager(), "cut");

        // The timestamp gives each cut its own file name in the cache dir; onCutFinished deletes
        // the file if it is not returned.
        final File output = new File(getCacheDir(), "edit_" + System.currentTimeMillis() + ".mp4");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    cutVideo(videoPath, output.getAbsolutePath(), startUs, endUs);
                } catch (IOException | RuntimeException e) {
                    error = e.getMessage();
                    Logger.error("cut failed: " + e);
                }
                final String cutError = error;
                // The result is handled on the UI thread because it dismisses the dialog, shows
                // toasts and sets the activity result.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onCutFinished(output, cutError);
                    }
                });
            }
        }, "video-cut").start();
    }

    private void onCutFinished(File output, String error) {
        cutting = false;
        // The activity is closing, so the file is dropped and neither the dialog nor the result is
        // touched.
        if (isFinishing()) {
            output.delete();
            return;
        }
        progressDialog.dismiss();
        // A stopped cut can still return without an error, and its file is deleted too; the
        // failure toast only appears when the user did not stop the cut.
        if (cancelled.get() || error != null) {
            output.delete();
            if (error != null && !cancelled.get()) {
                ToastUtils.show(getApplicationContext(), "视频剪辑失败");
            }
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("temp_path", output.getAbsolutePath());
        intent.putExtra("compress", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Copies the audio and video samples from startUs to endUs into a new MP4 at outputPath,
     * beginning at the key frame before startUs so the first frames can be decoded. The times in
     * the output start at 0.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void cutVideo(String inputPath, String outputPath, long startUs, long endUs) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(inputPath);
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int trackCount = extractor.getTrackCount();
            // Maps each input track to its muxer track. Tracks that are neither video nor audio
            // get -1 and are not selected, so the extractor never returns their samples.
            int[] outputTracks = new int[trackCount];
            // Starts at 1 MiB and grows to the largest KEY_MAX_INPUT_SIZE among the selected
            // tracks, so readSampleData can fit any sample they declare.
            int bufferSize = 1024 * 1024;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    extractor.selectTrack(i);
                    outputTracks[i] = muxer.addTrack(format);
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                } else {
                    outputTracks[i] = -1;
                }
            }
            // MediaMuxer accepts tracks and the orientation hint only before start().
            muxer.setOrientationHint(readRotation(inputPath));
            muxer.start();

            // Seeks to the key frame at or before startUs, so the first samples copied may come
            // slightly before the chosen start.
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long firstSampleUs = -1;
            int lastProgress = -1;
            // Samples come in the extractor's order across all selected tracks. The loop stops on
            // cancel, at the end of the data, or at the first sample after endUs on any track.
            while (!cancelled.get()) {
                int trackIndex = extractor.getSampleTrackIndex();
                if (trackIndex < 0) {
                    break;
                }
                long sampleTimeUs = extractor.getSampleTime();
                if (sampleTimeUs > endUs) {
                    break;
                }
                info.offset = 0;
                info.size = extractor.readSampleData(buffer, 0);
                if (info.size < 0) {
                    break;
                }
                if (firstSampleUs < 0) {
                    firstSampleUs = sampleTimeUs;
                }
                // Shifts times so the first copied sample is at 0. If startUs is 2,000,000 and the
                // seek lands on a key frame at 1,800,000, that frame gets 0 and a sample at
                // 2,000,000 gets 200,000; Math.max keeps a later, earlier-timed sample from going
                // negative.
                info.presentationTimeUs = Math.max(0, sampleTimeUs - firstSampleUs);
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                        ? MediaCodec.BUFFER_FLAG_SYNC_FRAME : 0;
                if (outputTracks[trackIndex] >= 0) {
                    muxer.writeSampleData(outputTracks[trackIndex], buffer, info);
                }
                // Samples before startUs count as 0%. With a start of 2,000,000 and an end of
                // 12,000,000, a sample at 7,000,000 gives 5,000,000 × 100 / 10,000,000 = 50.
                final int progress = (int) (Math.max(0, sampleTimeUs - startUs) * 100 / (endUs - startUs));
                if (progress != lastProgress) {
                    lastProgress = progress;
                    // A UI post is made only when the whole percent changes, not for every sample.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null) {
                                progressDialog.setProgress(Math.min(100, progress));
                            }
                        }
                    });
                }
                extractor.advance();
            }
            // Also runs after a cancel, so the file is finished before onCutFinished deletes it.
            muxer.stop();
        } finally {
            // Both are released even when reading or writing throws, and the exception then
            // reaches startCut.
            if (muxer != null) {
                muxer.release();
            }
            extractor.release();
        }
    }

    /** The rotation the video is to be shown with, 0 when the file does not say. */
    private static int readRotation(String path) {
        // Degrees from the file's metadata. A value that is not a number makes parseInt throw a
        // NumberFormatException, which the catch turns into 0.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            return rotation == null ? 0 : Integer.parseInt(rotation);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // Nothing is left to free.
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only playback pauses; a cut in progress keeps running.
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        // A cut still running stops, and its file is deleted when it returns.
        cancelled.set(true);
        videoView.stopPlayback();
        super.onDestroy();
    }
}
