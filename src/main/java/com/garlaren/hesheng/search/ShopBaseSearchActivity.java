/*
 * Gives shop search screens a shared search bar. onCreate sets the layout, makes back finish the
 * screen, and sends both the search button and the keyboard's search action through performSearch.
 * performSearch trims the input, rejects empty text with a toast, hides the keyboard and then
 * calls the subclass's doSearch.
 */
package com.garlaren.hesheng.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garlaren.hesheng.Base.IPD_BaseActivity;
import com.garlaren.hesheng.R;
import com.ralroria.dilemu.lib.util.KeyboardUtils;

/**
 * @Description 商城搜索页的基类: a search bar (back, input, search button) over
 * R.id.fl_shop_search_container, where the subclass puts its fragment. The search button and the
 * keyboard's search action call doSearch with the trimmed input.
 */
public abstract class ShopBaseSearchActivity extends IPD_BaseActivity {

    /**
     * This is set in onCreate after setContentView, so it is null before then; subclasses may read
     * or change the query through it.
     */
    protected EditText mEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ipd_activity_shop_base_search);
        mEditText = (EditText) findViewById(R.id.et_shop_search);
        findViewById(R.id.iv_shop_search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_shop_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSearch();
            }
        });
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action; any other action returns false and
                // keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });
    }

    private void performSearch() {
        // For example, "  shoes " becomes "shoes", while input of only spaces becomes empty and
        // stops at the toast.
        String text = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, R.string.shop_search_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // The keyboard is hidden before doSearch, so it is already down when the subclass shows
        // its results.
        hideSoftKeyboard(mEditText);
        doSearch(text);
    }

    /**
     * This is protected so subclasses can hide the keyboard for any other view they own.
     */
    protected void hideSoftKeyboard(View view) {
        KeyboardUtils.hideSoftInput(view);
    }

    /**
     * Called on the main thread from the button or editor listener, and only with non-empty,
     * trimmed text.
     */
    public abstract void doSearch(String text);
}
