/*
 * Shows upload progress in a dialog that cannot be cancelled: a progress bar running from 0 to
 * 100, a percent line with a caller-set prefix, and a byte-count line hidden until the first byte
 * update. updateProgress and updateBytes only post Messages. A static Handler, holding the dialog
 * through a WeakReference, applies them on the thread whose Looper it was created with, so posting
 * threads never touch views. The handler also keeps throttling state, the last shown percent and
 * byte count, which reset() clears together with the views.
 */
package com.ralroria.dilemu.lib.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralroria.dilemu.lib.R;
import com.ralroria.dilemu.lib.util.FileUtils;

import java.lang.ref.WeakReference;

public class UploadDialog extends BaseDialog {

    private static final int MSG_UPDATE_PERCENT = 0;
    private static final int MSG_UPDATE_BYTES = 1;

    private ProgressBar progressBar;
    private TextView progressText;
    private TextView bytesText;

    private String progressPrefix = "";

    private ProgressHandler handler;

    public UploadDialog(Context context) {
        super(context);
        View contentView = getLayoutInflater().inflate(R.layout.dialog_uploading, null);

        progressBar = (ProgressBar) contentView.findViewById(R.id.uploading_bar);
        progressText = (TextView) contentView.findViewById(R.id.tv_uploading_progress);
        // Max of 100 lets percent values be used directly as progress.
        progressBar.setMax(100);
        progressText.setText("已上传0%");

        bytesText = (TextView) contentView.findViewById(R.id.tv_uploading_bytes);
        bytesText.setVisibility(View.GONE);

        setCancelable(false);
        setCustomView(contentView);
        // Created in the constructor, so its messages run on the Looper of the thread that built
        // the dialog.
        handler = new ProgressHandler(this);
    }

    public void setProgressPrefix(String prefix) {
        this.progressPrefix = prefix;
        progressText.setText(prefix);
    }

    /**
     * The percent travels in arg1 and is shown as given, without throttling and without changing
     * lastPercent.
     */
    public void updateProgress(int percent) {
        Message msg = Message.obtain();
        msg.arg1 = percent;
        msg.what = MSG_UPDATE_PERCENT;
        handler.sendMessage(msg);
    }

    /**
     * 更新上传字节
     * @param current 当前已传字节数
     * @param total 总字节数
     */
    public void updateBytes(long current, long total) {
        Message msg = Message.obtain();
        // Both longs travel in an array because Message's arg fields are ints.
        msg.obj = new long[]{current, total};
        msg.what = MSG_UPDATE_BYTES;
        handler.sendMessage(msg);
    }

    public void reset() {
        if (handler != null) {
            handler.lastPercent = 0;
            handler.lastBytes = 0;
            progressBar.setProgress(0);
            progressText.setText("");
            bytesText.setText("");
            bytesText.setVisibility(View.GONE);
        }
    }

    private static class ProgressHandler extends Handler {

        WeakReference<UploadDialog> dialogRef;
        int lastPercent = 0;
        long lastBytes = 0;

        public ProgressHandler(UploadDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UploadDialog dialog = dialogRef.get();
            // If the dialog has already been garbage-collected, the message is dropped.
            if (dialog == null) {
                return;
            }
            switch (msg.what) {
                case MSG_UPDATE_PERCENT:
                    int percent = msg.arg1;
                    dialog.progressBar.setProgress(percent);
                    // Text is prefix, space, number, space, percent sign; for example, prefix "Up"
                    // and 50 give "Up 50 %".
                    dialog.progressText.setText(dialog.progressPrefix + " " + percent + " %");
                    break;
                case MSG_UPDATE_BYTES:
                    long current = ((long[]) msg.obj)[0];
                    long total = ((long[]) msg.obj)[1];
                    // For example, current 512000 and total 1024000 give 0.5 * 100, which is 50.
                    int percent2 = (int) ((float) current / total * 100);
                    // Views are redrawn only when the whole percent changes.
                    if (lastPercent != percent2) {
                        lastPercent = percent2;
                        dialog.progressBar.setProgress(percent2);
                        dialog.progressText.setText(dialog.progressPrefix + " " + percent2 + " %");

                    }

                    if (dialog.bytesText.getVisibility() == View.GONE) {
                        dialog.bytesText.setVisibility(View.VISIBLE);
                    }

                    // A count below the last shown one is treated as a new transfer, so the
                    // throttle restarts from zero.
                    if (current < lastBytes) {
                        lastBytes = 0;
                    }

                    // For example, after 512000 is shown, 560000 is only 48000 ahead and leaves
                    // the text unchanged, while 620000 is 108000 ahead and updates it.
                    if (current - lastBytes > 100 * 1024) {// 每增加100KB更新一次字节显示
                        lastBytes = current;
                        dialog.bytesText.setText(FileUtils.formatFileSize(current) + "/"
                                + FileUtils.formatFileSize(total));
                    }

                    break;
            }
        }
    }
}
