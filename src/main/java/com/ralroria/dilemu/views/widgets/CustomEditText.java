/*
 * Wraps an EditText inflated from layout_custom_edittext in a FrameLayout and turns on optional
 * parts from six styleable attributes: a left icon, a numeric keyboard, a password mode with a
 * show/hide toggle, a verify-code button with a countdown, an extra label and a hint. The
 * constructor stores the attributes before calling initView, because initView reads those fields
 * to decide which views to show. A text watcher shows the clear button only while there is text
 * and reports each new length to the OnTextChangedListener. startCountdown drives
 * CountdownHandler, which rewrites the button once a second and calls resetVerifyCode when the
 * count reaches zero.
 */
package com.ralroria.dilemu.views.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.views.SimpleTextWatcher;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class CustomEditText extends FrameLayout {
    /**
     * The what-code of countdown messages, used both to post ticks and to remove pending ones.
     */
    private static final int MSG_COUNTDOWN = 0;
    private EditText editText;
    /**
     * Starts false, matching the hidden-password input type set in initView; each tap of the
     * toggle flips it.
     */
    private boolean passwordVisible = false;
    private ImageView clearView;
    public OnTextChangedListener textChangedListener;
    private TextView verifyCodeView;
    /**
     * Seconds still to show; CountdownHandler reads and decrements it, so it is not private.
     */
    protected int countdownSeconds;
    /**
     * Created only in verify-code mode; stopCountdown sets it back to null.
     */
    private Handler countdownHandler;

    private int iconResId;
    private boolean showNumberKeyboard;
    private boolean passwordMode;
    private boolean verifyCodeMode;
    private String hintText;
    private String extraText;


    public CustomEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomEditText);
        if(typedArray != null) {
            try {
                // Indices 0 to 5 follow the attribute order in the styleable; -1 means no icon and
                // is checked in initView.
                iconResId = typedArray.getResourceId(0, -1);
                showNumberKeyboard = typedArray.getBoolean(1, false);
                passwordMode = typedArray.getBoolean(2, false);
                verifyCodeMode = typedArray.getBoolean(3, false);
                extraText = typedArray.getString(4);
                hintText = typedArray.getString(5);
            }finally {
                typedArray.recycle();
            }
        }
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without a parent and added later with addView, so the root's XML layout params
        // are not applied and FrameLayout defaults are used instead.
        View view = inflate(context, R.layout.layout_custom_edittext, null);

        editText = (EditText) view.findViewById(R.id.et_ce_edit);
        clearView = (ImageView) view.findViewById(R.id.iv_ce_clear);
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // GONE rather than INVISIBLE, so the clear icon takes no space while the field is
                // empty.
                clearView.setVisibility(editable.length() > 0 ? VISIBLE : GONE);

                if(null != textChangedListener) {
                    textChangedListener.onTextLengthChanged(editable.length());
                }
            }
        });
        editText.setHint(hintText);
        clearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.setText("");
            }
        });
        if (iconResId != -1) {
            ImageView iconView = (ImageView) view.findViewById(R.id.iv_ce_icon_left);
            iconView.setVisibility(VISIBLE);
            iconView.setImageResource(iconResId);
        }
        if(showNumberKeyboard) {
            // Later setInputType calls override this one, so password or verify-code mode wins
            // when it is combined with the numeric keyboard.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        if(passwordMode) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            final ImageView showPwView = (ImageView) view.findViewById(R.id.iv_ce_show_pw);
            showPwView.setVisibility(VISIBLE);
            showPwView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rebuilds the type from TYPE_CLASS_TEXT on every tap. For example, with
                    // passwordVisible false the visible-password variation and the ic_pw_show icon
                    // are applied, and the flag then becomes true.
                    int type = InputType.TYPE_CLASS_TEXT;
                    if(passwordVisible) {
                        type |= InputType.TYPE_TEXT_VARIATION_PASSWORD;
                        editText.setInputType(type);
                        showPwView.setImageResource(R.drawable.ic_pw_hide);
                    }else{
                        type |= InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
                        editText.setInputType(type);
                        showPwView.setImageResource(R.drawable.ic_pw_show);
                    }
                    // Places the cursor at the end of the text after the input type changes.
                    Selection.setSelection(editText.getText(), editText.getText().length());
                    passwordVisible = !passwordVisible;
                }
            });
        }
        if(verifyCodeMode) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            countdownHandler = new CountdownHandler(this);
            verifyCodeView = (TextView) view.findViewById(R.id.tv_ce_verify_code);
            verifyCodeView.setVisibility(VISIBLE);
        }
        if(!TextUtils.isEmpty(extraText)) {
            TextView extraView = (TextView) view.findViewById(R.id.tv_ce_extra);
            extraView.setVisibility(VISIBLE);
            extraView.setText(extraText);
        }

        addView(view);
    }

    public void setText(String text) {
        // A null argument leaves the current text as it is; otherwise the cursor is moved to the
        // end after the text is set.
        if(null == text) {
            return;
        }
        editText.setText(text);
        Selection.setSelection(editText.getText(), editText.getText().length());
    }

    public String getText() {
        // The value is trimmed, so a field holding only spaces returns an empty string.
        return editText.getText().toString().trim();
    }

    public void setHintText(String hint) {
        editText.setHint(hint);
    }

    public void setMaxLength(int length) {
        // Replaces every filter already on the field, including any set from XML.
        InputFilter[] filters = {new InputFilter.LengthFilter(length)};
        editText.setFilters(filters);
    }

    /**
     * Puts the button back to its default label, colour and enabled state and drops any pending
     * tick; the view and handler used here exist only in verify-code mode.
     */
    public void resetVerifyCode() {
        verifyCodeView.setText(R.string.get_verify_code);
        verifyCodeView.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        verifyCodeView.setEnabled(true);
        countdownHandler.removeMessages(MSG_COUNTDOWN);
    }

    public void setTextChangedListener(OnTextChangedListener listener) {
        textChangedListener = listener;
    }

    public void setVerifyCodeOnClickListener(final OnClickListener listener) {
        if(null != listener) {
            // Forwards clicks to the given listener; a null listener leaves any earlier listener
            // in place.
            verifyCodeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(view);
                }
            });
        }
    }

    public void startCountdown() {
        // The first message is sent immediately and shows 60, and each later tick comes 1000 ms
        // after the one before. The message that finds 0 resets the button, about 60 seconds after
        // this call. removeMessages first stops a repeated call from running two tick chains.
        countdownSeconds = 60;
        countdownHandler.removeMessages(MSG_COUNTDOWN);
        countdownHandler.sendEmptyMessage(MSG_COUNTDOWN);
        verifyCodeView.setEnabled(false);
        verifyCodeView.setTextColor(getResources().getColor(R.color.text_summary));
    }

    public void stopCountdown() {
        // The null check makes repeated calls harmless; after the first call the handler is
        // released.
        if(countdownHandler != null) {
            countdownHandler.removeMessages(MSG_COUNTDOWN);
            countdownHandler = null;
        }
    }

    private static class CountdownHandler extends Handler {
        /**
         * A weak reference, so a pending delayed tick does not hold the view strongly.
         */
        WeakReference<CustomEditText> editTextRef;
        CountdownHandler(CustomEditText editText) {
            editTextRef = new WeakReference<>(editText);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CustomEditText editText = editTextRef.get();
            if(null != editText) {
                switch (msg.what) {
                    case MSG_COUNTDOWN:
                        // Traced from 60: the ticks show 60, 59 and so on down to 1, and the
                        // following message sees 0 and calls resetVerifyCode.
                        if(editText.countdownSeconds > 0) {
                            String text = String.format(Locale.CHINA, "%d秒", editText.countdownSeconds);
                            editText.verifyCodeView.setText(text);
                            editText.countdownSeconds--;
                            // obtainMessage() without arguments has what 0, which equals
                            // MSG_COUNTDOWN, so the next tick comes back into this case.
                            sendMessageDelayed(obtainMessage(), 1000);
                        }else{
                            editText.resetVerifyCode();
                        }
                        break;
                }
            }
        }
    }


    /**
     * Called after every edit with the new text length.
     */
    public interface OnTextChangedListener {
        void onTextLengthChanged(int length);
    }
}
