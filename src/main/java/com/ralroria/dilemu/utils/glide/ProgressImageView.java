package com.ralroria.dilemu.utils.glide;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * An image with its download progress shown as a percentage over it. The image is loaded into
 * getImageView(); setProgress(100) hides the percentage.
 */
public class ProgressImageView extends FrameLayout {

    private ImageView imageView;
    private TextView progressView;

    public ProgressImageView(Context context) {
        super(context);
        init(context);
    }

    public ProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgressImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        imageView = new ImageView(context);
        // The image keeps its aspect ratio at full width, so a wrap_content height fits it.
        imageView.setAdjustViewBounds(true);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        progressView = new TextView(context);
        progressView.setTextColor(Color.GRAY);
        progressView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        progressView.setVisibility(GONE);
        addView(progressView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * percent from 0 to 100; below 100 it is shown, at 100 the percentage goes away.
     */
    public void setProgress(int percent) {
        if (percent >= 100) {
            progressView.setVisibility(GONE);
        } else {
            progressView.setText(percent + "%");
            progressView.setVisibility(VISIBLE);
        }
    }
}
