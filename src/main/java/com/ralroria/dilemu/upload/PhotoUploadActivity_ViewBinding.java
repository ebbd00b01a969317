/*
 * Binds the photo grid of PhotoUploadActivity on top of the base bindings. The constructor looks
 * up the RecyclerView by id, throwing if it is absent or of another type, and unbind clears the
 * field after the base class unbinds.
 */
package com.ralroria.dilemu.upload;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.ralroria.dilemu.R;

public class PhotoUploadActivity_ViewBinding<T extends PhotoUploadActivity> extends BaseUploadActivity_ViewBinding<T> {
    @UiThread
    public PhotoUploadActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.photo_upload_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;

        super.unbind();
        target.mRecyclerView = null;
    }
}
