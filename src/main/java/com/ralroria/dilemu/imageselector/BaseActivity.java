/*
 * Wraps each image selector screen in a shared frame. setContentView is overridden to set a base
 * layout, inflate the subclass's layout into that layout's content container, and wire up the
 * title, submit and back views. Those views are looked up only inside setContentView, so
 * setTitleText, setSubmitText and hideSubmit work only after it has run. The platform action bar
 * is hidden so that only this custom bar shows.
 */
package com.ralroria.dilemu.imageselector;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Base of the image selector screens: a title bar with back and submit buttons above the screen's
 * own layout. A tap on submit calls onSubmit.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private TextView titleText;
    private TextView submitText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // The requested layout is not set directly; it is inflated into fl_selector_content with
        // attachToRoot set to true.
        super.setContentView(R.layout.activity_selector_base);
        ViewGroup content = (ViewGroup) findViewById(R.id.fl_selector_content);
        getLayoutInflater().inflate(layoutResID, content, true);

        titleText = (TextView) findViewById(R.id.tv_selector_title);
        titleText.setText(getTitle());
        submitText = (TextView) findViewById(R.id.tv_selector_submit);
        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
            }
        });
        // Back is routed through onBackPressed, so any subclass override of it, such as one that
        // first closes an open panel, also applies to this button.
        findViewById(R.id.iv_selector_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * setTitle shows its text in the title bar too.
     */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // onTitleChanged can run before setContentView has found the title view, so without this
        // check it would dereference null.
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    protected void setTitleText(String title) {
        titleText.setText(title);
    }

    protected void setSubmitText(String text, boolean enabled) {
        // Making the view visible here undoes an earlier hideSubmit.
        submitText.setVisibility(View.VISIBLE);
        submitText.setText(text);
        submitText.setEnabled(enabled);
    }

    protected void hideSubmit() {
        submitText.setVisibility(View.GONE);
    }

    protected abstract void onSubmit();
}
