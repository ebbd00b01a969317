/*
 * Shows an upload-quality choice between a high option and an original option, with the original
 * preselected and labelled with the file size. After the dialog closes, callers read the choice
 * through isOriginalChecked().
 */
package com.ralroria.dilemu.views.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.dialog.BaseDialog;
import com.ralroria.dilemu.lib.util.FileUtils;

public class PhotoUploadDialog extends BaseDialog {

    private RadioButton mOriginalRadio;


    public PhotoUploadDialog(Context context, long fileSize) {
        super(context);
        View layout = getLayoutInflater().inflate(R.layout.dialog_photo_upload, null);
        TextView netTip = (TextView) layout.findViewById(R.id.tv_upload_net_tip);
        // The network tip is hidden unconditionally.
        netTip.setVisibility(View.GONE);
        RadioButton highRadio = (RadioButton) layout.findViewById(R.id.rb_high);
        mOriginalRadio = (RadioButton) layout.findViewById(R.id.rb_original);
        mOriginalRadio.setChecked(true);
        highRadio.setChecked(false);

        // The label is 原图 followed by whatever FileUtils.formatFileSize renders from the fileSize
        // argument.
        mOriginalRadio.setText("原图(" + FileUtils.formatFileSize(fileSize) + ")");

        setCustomView(layout);
    }

    /**
     * Returns true when the original-size option is checked.
     */
    public boolean isOriginalChecked(){
        return mOriginalRadio.isChecked();
    }
}
