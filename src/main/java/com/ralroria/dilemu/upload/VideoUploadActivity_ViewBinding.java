/*
 * Binds the video thumbnail ImageView of VideoUploadActivity on top of the base bindings. The
 * lookup by id throws if the view is absent or of another type, and unbind clears the field after
 * the base unbinding.
 */
package com.ralroria.dilemu.upload;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.ralroria.dilemu.R;

public class VideoUploadActivity_ViewBinding<T extends VideoUploadActivity> extends BaseUploadActivity_ViewBinding<T> {
    @UiThread
    public VideoUploadActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv_video_thumb, "field 'mImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;

        super.unbind();
        target.mImageView = null;
    }
}
