/*
 * Base activity that places every subclass screen inside a shared activity_base frame holding a
 * title bar, a MultiStatusView and a content container. It implements the loading, empty, error
 * and content states by delegating to that status view. setContentView must run before any title,
 * menu or status method, because it looks up the views those methods use. The class also holds an
 * optional presenter that is detached on destroy, plus Umeng share helpers. Those helpers keep
 * their ShareListener in a field, which gates result forwarding, dialog dismissal on resume and
 * release on destroy. A lazily created ActivityResultHelper completes the class.
 */
package com.ralroria.dilemu.views.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.functions.Predicate;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.base.BasePresenter;
import com.ralroria.dilemu.lib.MessageView;
import com.ralroria.dilemu.lib.util.DensityUtils;
import com.ralroria.dilemu.share.ShareHelper;
import com.ralroria.dilemu.share.ShareListener;
import com.ralroria.dilemu.utils.activityresult.ActivityResult;
import com.ralroria.dilemu.utils.activityresult.ActivityResultHelper;
import com.ralroria.dilemu.views.widgets.MultiStatusView;
import com.ralroria.dilemu.views.widgets.StatusDisplay;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

public class BaseTitleActivity<T extends BasePresenter> extends BaseActivity implements MessageView,
        StatusDisplay {
    /**
     * Assigned by subclasses through setPresenter; onDestroy detaches and clears it.
     */
    protected T presenter = null;
    private View titleBar;
    private TextView titleText;
    private MultiStatusView statusView;
    private View menu1Container;
    private TextView menu1Text;
    private ImageView menu1Icon;
    private View menu2Container;
    private ImageView backButton;
    /**
     * Set by each share method except buildShareAction; while non-null, activity results are
     * forwarded to UMShareAPI.
     */
    private ShareListener shareListener;
    private ActivityResultHelper activityResultHelper;

    protected void setPresenter(T presenter) {
        this.presenter = presenter;
    }

    /**
     * The body is empty, so messages reach the user only if a subclass overrides this.
     */
    @Override
    public void showMessage(String message) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Subclasses return true to let content draw under the status bar; setContentView reads it on
     * Lollipop up to but not including M.
     */
    protected boolean isStatusBarOverlay() {
        return false;
    }

    /**
     * On M and later, overlay makes the status bar translucent with dark icons and removes the
     * content padding. Otherwise the bar turns white with dark icons and the content is pushed
     * below it. Between Lollipop and M only the padding changes, and below Lollipop nothing
     * happens.
     */
    protected void applyStatusBarPadding(boolean overlay) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (overlay) {
                    applyStatusBarStyle();
                    com.githang.statusbar.StatusBarCompat.setLightStatusBar(getWindow(), true);
                    ((ViewGroup) getWindow().findViewById(android.R.id.content)).setPadding(0, 0, 0, 0);
                } else {
                    com.githang.statusbar.StatusBarCompat.setStatusBarColor(this, Color.WHITE, true);
                    // The top padding equals the status bar height in pixels, so content starts
                    // just below the bar.
                    int statusBarHeight = DensityUtils.getStatusBarHeight(getResources());
                    ((ViewGroup) getWindow().findViewById(android.R.id.content)).setPadding
                            (0, statusBarHeight, 0, 0);
                }
            } else {
                // Pre-M branch: only the padding is adjusted; the bar colour is left alone.
                int topPadding;
                if (!overlay) {
                    topPadding = DensityUtils.getStatusBarHeight(getResources());
                } else {
                    topPadding = 0;
                }
                ((ViewGroup) getWindow().findViewById(android.R.id.content)).setPadding(0, topPadding, 0, 0);
            }
        }
    }

    /**
     * The window always gets activity_base; layoutResId only fills the content container. A
     * non-null getContentFragment result takes precedence over the layout. A layoutResId of 0 or
     * below with no fragment leaves the container empty.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResId) {
        super.setContentView(R.layout.activity_base);
        if (getContentFragment() != null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer,
                    getContentFragment()).commit();
        } else if (layoutResId > 0) {
            getLayoutInflater().inflate(layoutResId,
                    (ViewGroup) findViewById(R.id.fragmentContainer));
        }
        // On Lollipop up to but not including M, the status bar is made translucent and the
        // content is padded down by its height unless isStatusBarOverlay returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            getWindow().addFlags(WindowManager.LayoutParams
                    .FLAG_TRANSLUCENT_STATUS);
            if (!isStatusBarOverlay()) {
                int statusBarHeight = DensityUtils.getStatusBarHeight(getResources());
                ((ViewGroup) getWindow().findViewById(android.R.id.content)).setPadding
                        (0, statusBarHeight, 0, 0);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On M and later the bar becomes white with dark icons, and no padding is added here;
            // applyStatusBarPadding handles that when a subclass calls it.
            com.githang.statusbar.StatusBarCompat.setStatusBarColor(this, Color.WHITE, true);
        }
        // Runs last because the title bar views exist only after activity_base has been set.
        initTitleBar();
    }

    private void initTitleBar() {
        titleBar = findViewById(R.id.rl_activity_base_titlebar);
        backButton = (ImageView) findViewById(R.id.iv_title_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        assert titleText != null;
        menu1Container = findViewById(R.id.fl_title_menu_1);
        menu1Text = (TextView) findViewById(R.id.tv_title_menu1);
        menu1Icon = (ImageView) findViewById(R.id.iv_title_menu1);
        // Menu 1 starts hidden until setMenu1Text or setMenu1Icon shows it.
        menu1Container.setVisibility(View.GONE);
        menu2Container = findViewById(R.id.fl_title_menu_2);
        statusView = (MultiStatusView) findViewById(R.id.base_status_view);
        // Retry taps go to onRetry, so subclasses override onRetry to reload.
        statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry();
            }
        });
        // By default the back button finishes the activity, and the title bar starts hidden until
        // setTitleText, setTitleRes or showTitleBar reveals it.
        setBackButtonVisible(true);
        hideTitleBar();
    }

    /**
     * Empty hook for subclasses.
     */
    protected void loadData() {

    }

    /**
     * Subclasses return a fragment here to have setContentView add it instead of inflating a
     * layout.
     */
    protected Fragment getContentFragment() {
        return null;
    }

    /**
     * Setting a title also reveals the title bar.
     */
    public void setTitleText(String text) {
        titleBar.setVisibility(View.VISIBLE);
        titleText.setText(text);
    }

    protected void setBackButton(int iconRes, View.OnClickListener listener) {
        backButton.setImageResource(iconRes);
        // A null listener falls back to finishing the activity.
        if (listener == null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        } else {
            backButton.setOnClickListener(listener);
        }
    }

    protected void setBackButtonVisible(boolean visible) {
        // True installs the default icon and finish action without changing the button's
        // visibility; false hides the button.
        if (visible) {
            setBackButton(R.drawable.ic_back_light_selector, null);
        } else {
            hideBackButton();
        }
    }

    protected void setBackIcon(int icon) {
        setBackButton(icon, null);
    }

    protected void setTitleBarBackground(int resId) {
        titleBar.setBackgroundResource(resId);
    }

    /**
     * Text and icon are separate views; showing one does not hide the other.
     */
    protected void setMenu1Text(String text, View.OnClickListener listener) {
        menu1Container.setVisibility(View.VISIBLE);
        menu1Text.setText(text);
        menu1Text.setVisibility(View.VISIBLE);
        menu1Container.setOnClickListener(listener);
    }

    protected void setMenu1Icon(int iconRes, View.OnClickListener listener) {
        menu1Container.setVisibility(View.VISIBLE);
        menu1Icon.setImageResource(iconRes);
        menu1Icon.setVisibility(View.VISIBLE);
        menu1Container.setOnClickListener(listener);
    }

    protected void setMenu2Text(String text, View.OnClickListener listener) {
        menu2Container.setVisibility(View.VISIBLE);
        // Menu 2 views are looked up on each call rather than held in fields.
        TextView menu2Text = (TextView) findViewById(R.id.tv_title_menu2);
        menu2Text.setText(text);
        menu2Text.setVisibility(View.VISIBLE);
        menu2Container.setOnClickListener(listener);
    }

    protected void setMenu2Icon(int iconRes, View.OnClickListener listener) {
        menu2Container.setVisibility(View.VISIBLE);
        ImageView menu2Icon = (ImageView) findViewById(R.id.iv_title_menu2);
        menu2Icon.setImageResource(iconRes);
        menu2Icon.setVisibility(View.VISIBLE);
        menu2Container.setOnClickListener(listener);
    }

    protected void hideTitleBar() {
        titleBar.setVisibility(View.GONE);
    }

    protected void showTitleBar() {
        titleBar.setVisibility(View.VISIBLE);
    }

    public void setTitleRes(int titleRes) {
        setTitleText(getString(titleRes));
    }

    protected void hideBackButton() {
        backButton.setVisibility(View.GONE);
    }

    /**
     * The click listener sits on the container, so disabling the container disables the menu.
     */
    protected void setMenu1Enabled(boolean enabled) {
        menu1Container.setEnabled(enabled);
    }

    protected void setMenu2Enabled(boolean enabled) {
        menu2Container.setEnabled(enabled);
    }

    /**
     * Changes only the text, without touching visibility or the listener.
     */
    protected void updateMenu1Text(String text) {
        menu1Text.setText(text);
    }

    @Override
    public void showContent() {
        statusView.showContent();
    }

    /**
     * Called once data has arrived: leaves the loading state and shows the content.
     */
    public void hideLoading() {
        showContent();
    }

    @Override
    public void showLoadingIndicator() {
        showLoading();
    }

    @Override
    public void showEmpty() {
        statusView.showEmpty();
    }

    /**
     * The empty state with an image above two lines of text.
     */
    protected void showEmptyView(int resId, String text1, String text2) {
        // The two lines are joined with a newline, so "No data" and "Try later" show as two lines
        // under the image.
        statusView.showEmpty(resId, text1 + "\n" + text2);
    }

    @Override
    public void showErrorMessage(String message) {
        statusView.showError(message);
    }

    @Override
    public void showMessageRes(int messageRes) {
        // A resource message is shown as the error state.
        statusView.showError(messageRes);
    }

    @Override
    public void showLoading() {
        statusView.showLoading();
    }

    @Override
    public void showNetworkError() {
        // Network errors use a dedicated error layout instead of a message.
        statusView.showErrorView(R.layout.status_error_view);
    }

    @Override
    public void onRetry() {
        // By default retry only shows loading; subclasses that override it do the reload.
        showLoading();
    }


    protected void shareFile(File file, String title) {
        // Each share starts from createShareListener and falls back to a default ShareListener
        // when that hook returns null.
        shareListener = createShareListener();
        if (shareListener == null) {
            shareListener = new ShareListener(this);
        }
        // open() lets the user pick a platform, whereas the shareToPlatform methods call share()
        // with a fixed platform.
        ShareHelper.shareFile(this, file, title)
                .setCallback(shareListener)
                .open();
    }

    protected void shareLink(String url, String title, String description) {
        shareListener = createShareListener();
        if (shareListener == null) {
            shareListener = new ShareListener(this);
        }
        ShareHelper.shareByUrl(this, url, title, description)
                .setCallback(shareListener)
                .open();
    }

    protected void shareLinkWithIcon(String url, String title, String description,
                                     String iconUrl) {
        shareListener = createShareListener();
        if (shareListener == null) {
            shareListener = new ShareListener(this);
        }
        ShareHelper.shareByUrlWithIcon(this, url, iconUrl, title, description)
                .setCallback(shareListener)
                .open();
    }

    protected void shareToPlatform(String url, String title, String description,
                                   SHARE_MEDIA platform) {
        shareListener = createShareListener();
        if (shareListener == null) {
            shareListener = new ShareListener(this);
        }
        ShareHelper.shareByUrl(this, url, title, description)
                .setPlatform(platform)
                .setCallback(shareListener)
                .share();
    }

    protected void shareToPlatformWithIcon(String url, String title, String description,
                                            String iconUrl, SHARE_MEDIA platform) {
        shareListener = createShareListener();
        if (shareListener == null) {
            shareListener = new ShareListener(this);
        }
        ShareHelper.shareByUrlWithIcon(this, url, iconUrl, title, description)
                .setPlatform(platform)
                .setCallback(shareListener)
                .share();
    }

    protected ShareAction buildShareAction(String url, String title, String description,
                                           String icon) {
        // Does not refresh shareListener; it uses whatever the field holds, which is null if no
        // share method ran earlier.
        return ShareHelper.shareByUrlWithIcon(this, url, icon, title, description)
                .setCallback(shareListener);
    }

    /**
     * Hook for a custom share listener; null selects the default.
     */
    protected ShareListener createShareListener() {
        return null;
    }

    protected ActivityResultHelper getActivityResultHelper() {
        // Created on first use, one per activity.
        if (activityResultHelper == null) {
            activityResultHelper = new ActivityResultHelper(this);
        }
        return activityResultHelper;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only after a share has started, so the Umeng SDK gets the reply
        // from the platform's app.
        if (shareListener != null) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from calling back into a destroyed view.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        if (shareListener != null) {
            shareListener.release();
            shareListener = null;
        }
        // Released on every destroy, whether or not a share took place.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return from a share target's app, any dialog the listener shows is dismissed.
        if (shareListener != null) {
            shareListener.dismissDialog();
        }
    }

    /**
     * An Rx filter that keeps only results whose code is RESULT_OK.
     */
    public class ResultOkFilter implements Predicate<ActivityResult> {

        @Override
        public boolean test(ActivityResult result) {
            return result.getResultCode() == RESULT_OK;
        }
    }
}
