/*
 * Full-screen dialog for writing a comment with at most one attached image. The host installs a
 * CommentEditListener: the image button calls onImageClick so the host can pick a file, and the
 * host then passes the chosen path to showAttachment, which swaps the button for a thumbnail. Send
 * passes the text and the stored path (null if nothing is attached) to onSend and closes the
 * dialog, while empty text only shows a toast. clearInput(true) resets the text and the
 * attachment; clearInput(false) leaves everything as it is.
 */
package com.ralroria.dilemu.comment;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.ToastUtils;

import java.io.File;

public class CommentEditDialog extends Dialog {
    private EditText input;

    private ImageView imageButton;
    private View attachContainer;
    private ImageView attachImage;
    private ImageView attachDelete;

    /**
     * Path of the attached image, or null. showAttachment sets it and shows attachContainer. The
     * delete button and clearInput(true) clear it, hide attachContainer and show imageButton
     * again, so path and views stay in step.
     */
    private String imagePath;

    public CommentEditListener listener;

    public CommentEditDialog(Context context) {
        super(context, R.style.Custom_CommentEditDialog);
        init();
    }

    private void init() {
        View contentView = getLayoutInflater().inflate(R.layout.dialog_comment_edit, null);
        input = (EditText) contentView.findViewById(R.id.et_dialog_comment_edit);
        contentView.findViewById(R.id.tv_dialog_comment_edit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentView.findViewById(R.id.tv_dialog_comment_edit_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty only rejects an empty string, so text made only of spaces is
                // still sent.
                if (TextUtils.isEmpty(input.getText().toString())) {
                    ToastUtils.show(getContext(), "输入不能为空");
                } else {
                    if (listener != null) {
                        listener.onSend(input.getText().toString(), imagePath);
                    }
                    // Dismissing does not clear the fields, so the draft and attachment are still
                    // there the next time this dialog is shown unless clearInput(true) ran first.
                    dismiss();
                }
            }
        });

        imageButton = (ImageView) contentView.findViewById(R.id.iv_dialog_comment_image);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClick();
                }
            }
        });
        attachContainer = contentView.findViewById(R.id.fl_dialog_comment_image_attach);
        attachImage = (ImageView) contentView.findViewById(R.id.iv_dialog_comment_image_attach);
        attachDelete = (ImageView) contentView.findViewById(R.id.iv_dialog_comment_image_delete);
        attachDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePath = null;
                attachContainer.setVisibility(View.GONE);
                imageButton.setVisibility(View.VISIBLE);
            }
        });

        setContentView(contentView);
    }

    /**
     * Only the hint changes; a null or empty name leaves the previous hint in place.
     */
    public void setReplyTarget(String name) {
        if (!TextUtils.isEmpty(name)) {
            input.setHint("@" + name);
        }
    }

    /**
     * A later call replaces the earlier path, so at most one image is attached; the thumbnail is
     * loaded at 100 by 100 pixels without animation.
     */
    public void showAttachment(String path) {
        Logger.debug();
        attachContainer.setVisibility(View.VISIBLE);
        imageButton.setVisibility(View.GONE);
        imagePath = path;
        Glide.with(getContext()).load(new File(path)).override(100, 100).dontAnimate().into(attachImage);
    }

    public void clearInput(boolean success) {
        if (success) {
            imagePath = null;
            attachContainer.setVisibility(View.GONE);
            imageButton.setVisibility(View.VISIBLE);
            input.setText("");
        }
    }

    @Override
    public void show() {
        // Animation and full-screen size are applied to the window on every show, before
        // super.show makes it visible.
        Window window = getWindow();
        window.setWindowAnimations(R.style.Dialog_Comment_Anim);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        super.show();
    }

    public void setListener(CommentEditListener listener) {
        this.listener = listener;
    }

    public interface CommentEditListener {
        void onImageClick();
        void onSend(String content, String imgPath);
    }
}
