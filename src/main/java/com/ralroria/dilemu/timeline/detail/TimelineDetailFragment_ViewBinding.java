/*
 * Connects a TimelineDetailFragment to its inflated layout. The constructor looks up each required
 * view by id in the source view, casts it and stores it in the fragment's fields, and wires five
 * clickable views to the fragment's photo preview, video preview, comment-send, like and share
 * handlers. Those five views are also kept in this object so that unbind() can later strip their
 * listeners. The constructor must run on the UI thread after the layout exists. unbind() may be
 * called only once, and afterwards every bound fragment field is null.
 */
package com.ralroria.dilemu.timeline.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;

public class TimelineDetailFragment_ViewBinding<T extends TimelineDetailFragment> implements Unbinder {
  /**
   * The fragment whose fields are filled in. It is set to null by unbind(), which is how a second
   * unbind() call is detected.
   */
  protected T target;

  /**
   * The clickable views are held here only so unbind() can remove their click listeners; the
   * fragment's own fields are cleared separately.
   */
  private View singlePhotoView;

  private View videoPreviewView;

  private View commentSendView;

  private View likeView;

  private View shareView;

  @UiThread
  public TimelineDetailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.tl_detail_scrollview, "field 'mScrollView'", NestedScrollView.class);
    target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.iv_timeline_user_avatar, "field 'mAvatarView'", ImageView.class);
    target.mUserNameView = Utils.findRequiredViewAsType(source, R.id.tv_timeline_username, "field 'mUserNameView'", TextView.class);
    target.mUserRoleView = Utils.findRequiredViewAsType(source, R.id.tv_timeline_role, "field 'mUserRoleView'", TextView.class);
    target.mDateView = Utils.findRequiredViewAsType(source, R.id.tv_timeline_date, "field 'mDateView'", TextView.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.tv_timeline_content, "field 'mContentView'", TextView.class);
    target.mSinglePhotoLayout = Utils.findRequiredView(source, R.id.fl_one_photo, "field 'mSinglePhotoLayout'");
    View view;
    // The photo view is looked up once as a plain View, so the same instance serves as the typed
    // field, the stored listener holder and the click target.
    view = Utils.findRequiredView(source, R.id.iv_timeline_one_photo, "field 'mSinglePhotoImageView' and method 'onPreviewPhoto'");
    target.mSinglePhotoImageView = Utils.castView(view, R.id.iv_timeline_one_photo, "field 'mSinglePhotoImageView'", ImageView.class);
    singlePhotoView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a fast double tap
    // reaches onPreviewPhoto once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPreviewPhoto();
      }
    });

    target.mMultiPhotoLayout = Utils.findRequiredView(source, R.id.fl_many_photo, "field 'mMultiPhotoLayout'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_multi_photo, "field 'mRecyclerView'", RecyclerView.class);
    target.mVideoContentLayout = Utils.findRequiredView(source, R.id.fl_video_content, "field 'mVideoContentLayout'");
    view = Utils.findRequiredView(source, R.id.iv_timeline_video_preview, "field 'mVideoImageView' and method 'onPreviewVideo'");
    target.mVideoImageView = Utils.castView(view, R.id.iv_timeline_video_preview, "field 'mVideoImageView'", ImageView.class);
    videoPreviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPreviewVideo();
      }
    });

    target.mLikeUsersView = Utils.findRequiredViewAsType(source, R.id.tv_timeline_like_users, "field 'mLikeUsersView'", TextView.class);
    target.mDividerView = Utils.findRequiredView(source, R.id.divider_timeline_detail, "field 'mDividerView'");
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.et_timeline_comment, "field 'mEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_timeline_comment_send, "field 'mSendView' and method 'onCommentSendClick'");
    target.mSendView = Utils.castView(view, R.id.tv_timeline_comment_send, "field 'mSendView'", TextView.class);
    commentSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCommentSendClick();
      }
    });

    view = Utils.findRequiredView(source, R.id.iv_timeline_like, "field 'mLikeView' and method 'onLikeClick'");
    target.mLikeView = Utils.castView(view, R.id.iv_timeline_like, "field 'mLikeView'", ImageView.class);
    likeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLikeClick();
      }
    });

    view = Utils.findRequiredView(source, R.id.iv_timeline_share, "field 'mShareView' and method 'onShareClick'");
    target.mShareView = Utils.castView(view, R.id.iv_timeline_share, "field 'mShareView'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClick();
      }
    });
  }

  /**
   * Subclasses that override unbind must call this version, so the fragment fields and listeners
   * are still released.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and fails, instead of touching listener views that
    // were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mScrollView = null;
    target.mAvatarView = null;
    target.mUserNameView = null;
    target.mUserRoleView = null;
    target.mDateView = null;
    target.mContentView = null;
    target.mSinglePhotoLayout = null;
    target.mSinglePhotoImageView = null;
    target.mMultiPhotoLayout = null;
    target.mRecyclerView = null;
    target.mVideoContentLayout = null;
    target.mVideoImageView = null;
    target.mLikeUsersView = null;
    target.mDividerView = null;
    target.mEditText = null;
    target.mSendView = null;
    target.mLikeView = null;
    target.mShareView = null;

    // Listeners are removed before the references are dropped because each anonymous listener
    // captures the fragment, and a view that outlives the binding would otherwise keep the
    // fragment reachable.
    singlePhotoView.setOnClickListener(null);
    singlePhotoView = null;
    videoPreviewView.setOnClickListener(null);
    videoPreviewView = null;
    commentSendView.setOnClickListener(null);
    commentSendView = null;
    likeView.setOnClickListener(null);
    likeView = null;
    shareView.setOnClickListener(null);
    shareView = null;

    this.target = null;
  }
}
