/*
 * Shows one video's detail page. start packs the id and title into a bundle and launches it;
 * onCreate reads them back, creates the presenter and requests the detail, which returns through
 * showVideoDetail. That method stores the item and picks the head: a cover image when guessType is
 * 0, otherwise VideoPlayFragment. It also picks the extra panel by contentType, adding each
 * fragment under a tag so later callbacks can find it. Like, favorite and share requests go
 * through the presenter and come back via the show*Result callbacks, which update the cached flags
 * and both fragments.
 */
package com.ralroria.dilemu.intelli;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.dao.UserChildHelper;
import com.ralroria.dilemu.http.model.HttpVideoDetailItem;
import com.ralroria.dilemu.imageselector.util.SystemUiHelper;
import com.ralroria.dilemu.intelli.video.IntelliViewContracts;
import com.ralroria.dilemu.intelli.video.IntelliVideoModel;
import com.ralroria.dilemu.intelli.video.VideoDetailPresenter;
import com.ralroria.dilemu.lib.dialog.BaseDialog;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.lib.util.DensityUtils;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.share.ShareHelper;
import com.ralroria.dilemu.share.ShareListener;
import com.ralroria.dilemu.utils.AnalyticsTracker;
import com.ralroria.dilemu.utils.AppHelper;
import com.ralroria.dilemu.utils.OssImageUrl;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class VideoPlayActivity extends BaseTitleActivity<VideoDetailPresenter> implements
    IntelliViewContracts.VideoDetailView {

  /**
   * Intent extra keys written by start and read back in onCreate.
   */
  public static final String EXTRA_VIDEO_ID = "extra_video_id";
  public static final String EXTRA_VIDEO_TITLE = "extra_video_title";
  /**
   * Tags under which showVideoDetail adds the head and extra fragments; findPlayFragment and
   * findExtraFragment look them up by these.
   */
  private static final String TAG_PLAY = "tag_play";
  private static final String TAG_EXTRA = "tag_extra";

  /**
   * Reference frame for resizeToVideoRatio; 1280 by 720 gives a 16:9 height-to-width ratio.
   */
  public static float REFERENCE_WIDTH = 1280;
  public static float REFERENCE_HEIGHT = 720;

  @BindView(R.id.iv_top_img)
  ImageView mHeadImageView;
  @BindView(R.id.rl_no_video_head)
  View mNoVideoTop;

  /**
   * -1 means no id was passed; onCreate then shows only an exit dialog.
   */
  private long videoId = -1;
  private HttpVideoDetailItem videoDetail;
  /**
   * Stays null until the presenter delivers a value through showPlayAuth.
   */
  public String playAuth;
  /** Question thread of this video; -1 while it has none. */
  public long qaId = -1;

  public static void start(Context context, long videoId, String videoTitle) {
    Bundle bundle = new Bundle();
    bundle.putLong(EXTRA_VIDEO_ID, videoId);
    bundle.putString(EXTRA_VIDEO_TITLE, videoTitle);

    // Analytics is skipped for a null or empty title.
    if (!TextUtils.isEmpty(videoTitle)) {
      AnalyticsTracker.trackVideoDetails(context, videoTitle);
    }
    ActivityNavigator.startActivity(context, VideoPlayActivity.class, bundle);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_video_play);
    applyStatusBarPadding(true);
    // Keeps the screen from timing out while this activity's window is shown.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    ButterKnife.bind(this);
    // The default of -1 for a missing extra matches the sentinel checked below.
    videoId = getIntent().getLongExtra(EXTRA_VIDEO_ID, -1);
    String videoTitle = getIntent().getStringExtra(EXTRA_VIDEO_TITLE);
    Logger.withCallerInfo("videoId=" + videoId + ",title:" + videoTitle);
    // The presenter is created before the id check because loadData and onRetry both depend
    // on it.
    presenter = new VideoDetailPresenter(this);
    // With no id, neither the back button nor a data load is set up; the dialog's exit button is
    // the way out.
    if (videoId == -1) {
      new BaseDialog(this).setMessage("视频数据错误")
          .setRightButtonRes(R.string.exit, new BaseDialog.ButtonListener() {
            @Override
            public void onClick(Dialog dialog) {
              finish();
            }
          })
          .show();
    } else {
      setBackButton(R.drawable.ic_back_dark_selector, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          finish();
        }
      });
      // The result arrives in showVideoDetail, or in showMessage or showError on failure.
      loadData();
      if (!TextUtils.isEmpty(videoTitle)) {
        AnalyticsTracker.trackVideoDetails(context, videoTitle);
      }
    }
  }

    @Override
    protected boolean isStatusBarOverlay() {
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public void reportPlay() {
    // A fresh model per call; the report's result is not observed here.
    IntelliVideoModel model = new IntelliVideoModel();
    model.reportVideoPlay(videoId);
  }

  @Override
  public void loadData() {
    showContent();
    presenter.loadVideoDetail(videoId);
  }

  @Override
  public void showMessage(String message) {
    showNetworkError();

  }

  @Override
  public void onRetry() {
    // After the base handling, the same videoId is requested again.
    super.onRetry();
    loadData();
  }

  private void resizeToVideoRatio(View videoHead) {
    ViewGroup.LayoutParams params = videoHead.getLayoutParams();
    params.width = (int) DensityUtils.getScreenWidth(this.getApplicationContext());
    // Height follows the 16:9 frame, e.g. a 1080 px screen width gives 1080 * 720 / 1280 = 607.5,
    // cut to 607 by the int cast.
    params.height = (int) (params.width * REFERENCE_HEIGHT / REFERENCE_WIDTH);
    videoHead.setLayoutParams(params);
  }

  @Override
  public void showVideoDetail(HttpVideoDetailItem videoDetail) {
    // A null detail is handled like a network failure.
    if (videoDetail == null) {
      showNetworkError();
    } else {
      hideLoading();
      this.videoDetail = videoDetail;

      FragmentManager fragmentManager = getSupportFragmentManager();
      // With guessType 0 there is no play fragment; the cover is sized to full width at 16:9, and
      // the play is reported here when the cover is shown.
      if (videoDetail.guessType == 0) {//无视频时显示封面图
        mNoVideoTop.setVisibility(View.VISIBLE);
        resizeToVideoRatio(mNoVideoTop);
        Glide.with(this).load(OssImageUrl.appendFixedHeight404Url(videoDetail.imageUrl))
            .placeholder(R.drawable.default_gray_place_holder).into(mHeadImageView);
        reportPlay();
      } else {
        mNoVideoTop.setVisibility(View.GONE);
        // commitAllowingStateLoss keeps the commit from throwing if the result arrives after the
        // activity saved its state; the change can then be lost on restore.
        fragmentManager.beginTransaction()
            .add(R.id.fl_container_video,
                VideoPlayFragment.newInstance(videoDetail), TAG_PLAY).commitAllowingStateLoss();
      }

      // contentType 0 selects VideoRenWenExtraFragment; any other value selects
      // VideoGameExtraFragment. Both use TAG_EXTRA.
      if (videoDetail.contentType == 0) {
        fragmentManager.beginTransaction()
            .add(R.id.fl_container_video_extra,
                VideoRenWenExtraFragment.newInstance(videoDetail), TAG_EXTRA).commitAllowingStateLoss();
      } else {
        fragmentManager.beginTransaction()
            .add(R.id.fl_container_video_extra,
                VideoGameExtraFragment.newInstance(videoDetail), TAG_EXTRA).commitAllowingStateLoss();
      }
    }
  }

  @Override
  public void showError(String errorMessage) {
    // The dialog cannot be cancelled by the user; its OK button closes it and finishes the
    // activity.
    showLoadingIndicator();
    new BaseDialog(this).setMessage(errorMessage)
        .setDialogCancelable(false)
        .setRightButtonRes(R.string.ok, new BaseDialog.ButtonListener() {
          @Override
          public void onClick(Dialog dialog) {
            dialog.cancel();
            finish();
          }
        })
        .show();
  }

  @OnClick(R.id.iv_no_video_back)
  public void onBack() {
      exitPage();
  }

  @Override
  public void showLikeResult(boolean result) {
    // findPlayFragment returns null when the head is the cover image (guessType 0), hence the null
    // checks on both fragments below.
    if (result) {
      // This relies on showVideoDetail having already stored videoDetail.
      AnalyticsTracker.trackVideoAwesome(this, videoDetail.title);
      ToastUtils.show(context, "点赞成功");
      // The cached flags updated here are what likeVideo and favoriteVideo check before
      // sending another request.
      videoDetail.liked = true;
      VideoPlayFragment fragPlay = findPlayFragment();
      if (fragPlay != null) {
        fragPlay.showLikedState();
      }
      BaseVideoExtraFragment fragExtra = findExtraFragment();
      if (fragExtra != null) {
        fragExtra.markLiked();
      }
    } else {
      ToastUtils.show(context, "点赞失败，请重试");
    }
  }

  @Override
  public void showFavoriteResult(boolean result) {
    // Same flow as showLikeResult, for the favorite flag and the collected state.
    if (result) {
      AnalyticsTracker.trackVideoCollect(this, videoDetail.title);
      videoDetail.favorite = true;
      ToastUtils.show(context, "收藏成功");
      VideoPlayFragment fragPlay = findPlayFragment();
      if (fragPlay != null) {
        fragPlay.showCollectedState();
      }
      BaseVideoExtraFragment fragExtra = findExtraFragment();
      if (fragExtra != null) {
        fragExtra.markFavorited();
      }
    } else {
      ToastUtils.show(context, "收藏失败，请重试");
    }
  }

  @Override
  public void showShareTaskResult(boolean result) {
    Logger.withCallerInfo("" + result);
    // The share time is recorded only when the task report succeeded.
    if (result) {
      AppHelper.recordVideoShareTime(context);
    }
  }

  @Override
  public void showPlayAuth(String playAuth) {
    Logger.withCallerInfo(playAuth);
    this.playAuth = playAuth;
  }

  public void likeVideo() {
    // Checks run in order: logged-in user, then the cached liked flag. Only when both pass is a
    // request sent, so a second tap after success stops at the flag.
    if (!UserChildHelper.hasCurrentUser()) {
        ToastUtils.show(getApplicationContext(), "亲！请先登录");
      return;
    }
    if (videoDetail.liked) {//点过赞
        ToastUtils.show(getApplicationContext(), "已点赞");
      return;
    }

    presenter.likeVideo(videoId);
  }

  public void favoriteVideo() {
    if (!UserChildHelper.hasCurrentUser()) {
        ToastUtils.show(getApplicationContext(), "亲！请先登录");
      return;
    }
    if (videoDetail.favorite) {//收藏过直接返回
        ToastUtils.show(getApplicationContext(), "已收藏");
      return;
    }

    presenter.favoriteVideo(videoId);
  }

  /**
   * The purchase is tracked before the goods page opens.
   */
  public void openProduct(int productId, String videoTitle) {
    Logger.withCallerInfo("productId=" + productId);
    AnalyticsTracker.trackVideoBuy(this, videoTitle);
    AppHelper.openGoodsDetailById(this, productId);
  }

  public void shareVideo(String targetUrl, String thumbUrl, String title) {
    shareLinkWithIcon(targetUrl, title, "每时每刻都要好玩！与孩子一起享受学习知识的乐趣", thumbUrl);
  }

  public void shareVideoToPlatform(SHARE_MEDIA platform, String targetUrl, String thumbUrl,
      String title) {
    // buildShareAction may return null, in which case nothing is shared.
    ShareAction action = buildShareAction(targetUrl, title, "每时每刻都要好玩！与孩子一起享受学习知识的乐趣",
        thumbUrl);
    if (action != null) {
      ShareHelper.sharePlatform(context, action, platform);
    }
  }

  /**
   * Returns null when no fragment was added under TAG_PLAY.
   */
  private VideoPlayFragment findPlayFragment() {
    return (VideoPlayFragment) getSupportFragmentManager().findFragmentByTag(TAG_PLAY);
  }

  private BaseVideoExtraFragment findExtraFragment() {
    return (BaseVideoExtraFragment) getSupportFragmentManager().findFragmentByTag(TAG_EXTRA);
  }

  @Override
  protected ShareListener createShareListener() {
    return new ShareCallback(this);
  }

  /**
   * After the base handling of a completed share, it tracks the share. It asks the presenter to
   * report the share task only when AppHelper says one is due; that report's outcome comes back in
   * showShareTaskResult.
   */
  private class ShareCallback extends ShareListener {

    ShareCallback(Context context) {
      super(context);
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
      super.onResult(platform);
      AnalyticsTracker.trackVideoShare(VideoPlayActivity.this.getApplicationContext(), videoDetail.title);
      if (AppHelper.isVideoShareDue(VideoPlayActivity.this.context)) {
        presenter.reportShareTask();
      }
    }
  }

    @Override
    public void onBackPressed() {
        // In landscape, back only rotates to portrait; a second back in portrait leaves the page.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            exitPage();
        }
    }

    private void exitPage() {
        SystemUiHelper.exitFullscreen(this);

        // finish runs 200 ms after fullscreen is exited, posted to the looper of the thread that
        // created this Handler.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears Glide's app-wide memory cache, not just the images this activity loaded.
        Glide.get(this).clearMemory();
    }
}
