/*
 * Small centered dialog whose content panel acts as one button: a tap on it calls onPanelClick on
 * the listener, if one is set. The dialog does not close itself on that tap.
 */
package com.ralroria.dilemu.comment;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralroria.dilemu.R;

public class CommentMenuDialog extends Dialog {
    public CommentMenuListener listener;

    public CommentMenuDialog(Context context) {
        super(context, R.style.Custom_Dialog);
        init();
    }

    private void init() {
        View contentView = getLayoutInflater().inflate(R.layout.dialog_comment_menu, null);
        contentView.findViewById(R.id.parentPanel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPanelClick();
                }
            }
        });
        setContentView(contentView);
    }

    @Override
    public void show() {
        // Gravity and wrap-content size are set on each show, before super.show displays the
        // window.
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.getAttributes();
        super.show();
    }

    public void setListener(CommentMenuListener listener) {
        this.listener = listener;
    }

    public interface CommentMenuListener {
        void onPanelClick();
    }
}
