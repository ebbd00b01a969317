/*
 * Builds a search screen around one input field: the typed keyword is trimmed, checked, passed to
 * doSearch and stored as history rows tagged with the subclass's search type. onCreate sets the
 * shared layout, inflates the subclass content into the container, reads the keyword extra and
 * fixes searchType before initViews, because the history list is loaded there by type. When
 * history is enabled, a panel lists up to five stored entries for that type, highest searchId
 * first. Clicking an entry fills the input and searches, and touches elsewhere hide the panel.
 * Subclasses override doSearch to run the query and use showEmptyView and hideEmptyView for
 * no-result states.
 */
package com.ralroria.dilemu.search;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.dao.DaoManager;
import com.ralroria.dilemu.gen.SearchHistoryDao;
import com.ralroria.dilemu.lib.dialog.BaseDialog;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.KeyboardUtils;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.model.Category;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;

import java.util.List;

/**
 * Base for search screens: a search bar, an optional history panel and an empty view. Subclasses
 * supply the search type, an extra content layout, and whether history is enabled
 * (isHistoryEnabled).
 */
public abstract class BaseSearchActivity extends BaseTitleActivity implements TextWatcher, View.OnClickListener {

    /**
     * Intent extra key for the initial keyword, read in onCreate and placed in the input.
     */
    public static final String EXTRA_KEYWORD = "extra_keyword";
    /**
     * Intent extra key that SearchResultActivity reads to pick its starting tab; this class does
     * not read it.
     */
    public static final String EXTRA_TYPE = "extra_type";

    private EditText searchInput;
    private ImageView deleteButton;

    /**
     * historyLayout and historyAdapter are only assigned when isHistoryEnabled() returns true and
     * stay null otherwise, so code touching them must run only with history enabled.
     */
    private View historyLayout;
    private SearchHistoryAdapter historyAdapter;

    /**
     * Holds the intent keyword at first; doSearch overwrites it with each search, and subclasses
     * read it.
     */
    protected String keyword;

    private View emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText1;
    private TextView emptyText2;

    /**
     * -1 means no type, and saveHistory writes nothing while it holds -1; onCreate replaces it
     * with getSearchType().
     */
    private int searchType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_search);
        int contentLayoutId = getContentLayoutId();
        // A return of 0 from getContentLayoutId() means no extra content is inflated.
        if (contentLayoutId != 0) {
            getLayoutInflater().inflate(contentLayoutId, (ViewGroup) findViewById(R.id
                    .fl_container_search));
        }
        if (getIntent() != null) {
            keyword = getIntent().getStringExtra(EXTRA_KEYWORD);
        }
        // Must be set before initViews, whose loadHistory call filters by searchType.
        searchType = getSearchType();
        initViews();
    }

    private void initViews() {
        searchInput = (EditText) findViewById(R.id.et_search);
        ImageView backView = (ImageView) findViewById(R.id.iv_search_back);
        deleteButton = (ImageView) findViewById(R.id.iv_search_delete);
        TextView searchButton = (TextView) findViewById(R.id.tv_search);
        backView.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        if (isHistoryEnabled()) {
            historyLayout = findViewById(R.id.ll_search_history);
            RecyclerView historyList = (RecyclerView) findViewById(R.id.rv_search_history);
            TextView cleanHistory = (TextView) findViewById(R.id.tv_clean_history);
            cleanHistory.setOnClickListener(this);
            historyList.setLayoutManager(new LinearLayoutManager(this));
            // The initial list holds up to five entries of this type, taken from loadHistory.
            historyAdapter = new SearchHistoryAdapter(this, loadHistory());
            historyAdapter.setOnItemClickListener(new SearchHistoryAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View view) {
                    hideHistoryPanel();
                    // Fills the input with the chosen entry, moves the cursor to its end and
                    // searches it, which also saves it to history again.
                    String result = historyAdapter.getItem(position).getName();
                    searchInput.setText(result);
                    searchInput.setSelection(result.length());
                    doSearch(result);
                }
            });
            historyList.setAdapter(historyAdapter);
            historyLayout.setVisibility(View.GONE);
            // Touches on the panel are consumed (return true) and close it instead of reaching the
            // views behind it.
            historyLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideHistoryPanel();
                    return true;
                }
            });
            // The input click is only routed to onClick when history is enabled, where it opens
            // the panel.
            searchInput.setOnClickListener(this);
        }

        // Pre-fills the input before the text watcher is registered below, so this initial text
        // does not toggle the delete button through onTextChanged.
        if (!TextUtils.isEmpty(keyword)) {
            searchInput.setText(keyword);
            searchInput.setSelection(keyword.length());
        }
        searchInput.addTextChangedListener(this);
        // The keyboard's search action takes the same path as the search button; other actions
        // return false and keep default handling.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });
        emptyLayout = findViewById(R.id.ll_base_empty);
        emptyImage = (ImageView) findViewById(R.id.iv_empty);
        emptyText1 = (TextView) findViewById(R.id.tv_empty_text1);
        emptyText2 = (TextView) findViewById(R.id.tv_empty_text2);
    }

    /**
     * Type tag for history rows; returning -1 turns off history saving.
     */
    protected abstract int getSearchType();

    protected int getContentLayoutId() {
        return 0;
    }

    /**
     * Subclasses call super to keep keyword and history updated, then run their own query.
     */
    protected void doSearch(String searchText) {
        keyword = searchText;
        saveHistory(keyword);
    }

    /**
     * Returns the five rows of this type with the highest searchId, queried from the database on
     * every call.
     */
    protected List<Category> loadHistory() {
        return DaoManager.getInstance().getDaoSession().getSearchHistoryDao().queryBuilder()
                .where(SearchHistoryDao.Properties.type.eq(searchType))
                .orderDesc(SearchHistoryDao.Properties.searchId)
                .limit(5)
                .list();
    }

    /**
     * Touches that no child view consumes land here and close the history panel.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        hideHistoryPanel();
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        // The history view ids only have listeners when history is enabled; subclasses call super
        // and then handle their own ids.
        switch (v.getId()) {
            case R.id.iv_search_back:
                goBack();
                break;
            case R.id.et_search:
                onSearchInputClicked();
                break;
            case R.id.tv_search:
                performSearch();
                break;
            case R.id.iv_search_delete:
                clearInput();
                break;
            case R.id.tv_clean_history:
                showClearHistoryDialog();
                break;
        }
    }

    public void goBack() {
        finish();
    }

    public void performSearch() {
        Logger.debug();
        // Trimmed, so input made only of spaces counts as empty.
        String keyText = searchInput.getText().toString().trim();

        if (TextUtils.isEmpty(keyText)) {
            // Empty input shows a toast asking for a keyword, and no search runs.
            ToastUtils.showToast(this, "请输入要搜索的关键字");
        } else {
            hideHistoryPanel();
            KeyboardUtils.hideSoftInput(searchInput);
            doSearch(keyText);
        }
    }

    public void onSearchInputClicked() {
        if (isHistoryEnabled()) {
            showHistoryPanel();
        }
    }

    /**
     * Opens the panel only if the database currently holds at least one entry for this type.
     */
    public void showHistoryPanel() {
        //展示搜索历史
        if (loadHistory().size() > 0 && isHistoryEnabled()) {
            historyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideHistoryPanel() {
        if (isHistoryEnabled()) {
            historyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Setting empty text fires onTextChanged, which hides the delete button.
     */
    public void clearInput() {
        searchInput.setText("");
    }

    /**
     * On OK, deletes this type's rows from the database, empties the adapter's list and hides the
     * panel; the cancel button has no listener and only closes the dialog.
     */
    public void showClearHistoryDialog() {
        new BaseDialog(this)
                .setMessage(getString(R.string.clean_history))
                .setRightButtonRes(R.string.ok, new BaseDialog.ButtonListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        deleteAllHistory();
                        historyAdapter.clear();
                        hideHistoryPanel();
                        dialog.dismiss();
                    }
                })
                .setLeftButtonRes(R.string.cancel, null)
                .show();
    }

    /**
     * Removes only rows with this screen's type, so history of other types stays.
     */
    private void deleteAllHistory() {
        DaoManager.getInstance().getDaoSession().getSearchHistoryDao().queryBuilder()
                .where(SearchHistoryDao.Properties.type.eq(searchType))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();//删除搜索历史
    }

    /**
     * Rows with the same text and type are deleted before the insert, so a term is stored once;
     * for example, searching "a" twice leaves one "a" row. Empty text saves nothing but still
     * refreshes the list.
     */
    public void saveHistory(String searchText) {
        if (searchType != -1) {
            SearchHistoryDao searchDao = DaoManager.getInstance().getDaoSession().getSearchHistoryDao();
            if (!TextUtils.isEmpty(searchText)) {
                List<Category> delList = searchDao.queryBuilder()
                        .where(SearchHistoryDao.Properties.searchText.eq(searchText), SearchHistoryDao.Properties.type.eq(searchType))
                        .list();
                if (delList.size() > 0) {
                    searchDao.deleteInTx(delList);
                }
                Category searchBean = new Category();
                //保存到缓存
                searchBean.setType(searchType);
                searchBean.setName(searchText);
                searchDao.insert(searchBean);
            }
            refreshHistory();
        }
    }

    /**
     * Does nothing when history is disabled, since the adapter is then null.
     */
    protected void refreshHistory() {
        if (historyAdapter != null) {
            historyAdapter.updateData(loadHistory());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * The delete button is shown only while the input holds text.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s.toString())) {
            deleteButton.setVisibility(View.GONE);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Decides whether the history panel and its click handling are set up; read in initViews and
     * again each time the panel is shown or hidden.
     */
    protected abstract boolean isHistoryEnabled();


    /**
     * resId is an image resource, and both texts are set exactly as given.
     */
    protected void showEmptyView(int resId, String text1, String text2) {
        emptyLayout.setVisibility(View.VISIBLE);
        emptyImage.setImageResource(resId);
        emptyText1.setText(text1);
        emptyText2.setText(text2);
    }

    protected void hideEmptyView() {
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
