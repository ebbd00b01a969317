/*
 * Wires the views of VideoExtraFragment's layout into the fragment's fields and hooks four
 * clickable views to its handler methods, on top of what the base binding sets up. The constructor
 * runs once, on the UI thread, after the layout exists. Each lookup throws if its id is absent or
 * the view has the wrong type, and the message names the field. unbind() reverses this work: it
 * nulls every field it set and detaches the four click listeners, so the views no longer point
 * back to the fragment.
 */
package com.ralroria.dilemu.intelli;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.utils.glide.ProgressImageView;

public class VideoExtraFragment_ViewBinding<T extends VideoExtraFragment> extends BaseVideoExtraFragment_ViewBinding<T> {
  /**
   * These four fields each keep a clickable view so unbind() can remove its listener. They are
   * held here because the fragment's own fields are nulled before the listeners are detached.
   */
  private View viewTianCaiFaXianTab;

  private View viewXueBaYangChengTab;

  private View viewLeftBtn;

  private View viewRightBtn;

  @UiThread
  public VideoExtraFragment_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.video_extra_root, "field 'mRootView'", LinearLayout.class);
    target.mTopScrollView = Utils.findRequiredViewAsType(source, R.id.video_extra_top, "field 'mTopScrollView'", CustomVideoDetailScrollView.class);
    target.mBottomScrollView = Utils.findRequiredViewAsType(source, R.id.video_extra_bottom, "field 'mBottomScrollView'", CustomVideoDetailScrollView.class);
    target.mTianCaiFaXianLayout = Utils.findRequiredView(source, R.id.ll_tiancaifaxian, "field 'mTianCaiFaXianLayout'");
    // The view is looked up once as a plain View, then cast for the field and reused for the
    // listener. The description string names both the field and the method so an error message
    // points at either.
    view = Utils.findRequiredView(source, R.id.tv_genius, "field 'mTianCaiFaXianTabView' and method 'onTianCaiFaXianClick'");
    target.mTianCaiFaXianTabView = Utils.castView(view, R.id.tv_genius, "field 'mTianCaiFaXianTabView'", TextView.class);
    viewTianCaiFaXianTab = view;
    // DebouncingOnClickListener ignores taps that arrive in quick succession, so a double tap
    // calls onTianCaiFaXianClick once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTianCaiFaXianClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_straight, "field 'mXueBaYangChengTabView' and method 'onXueBaYangChengClick'");
    target.mXueBaYangChengTabView = Utils.castView(view, R.id.tv_straight, "field 'mXueBaYangChengTabView'", TextView.class);
    viewXueBaYangChengTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onXueBaYangChengClick();
      }
    });
    target.mTianCaiFaXianImageView = Utils.findRequiredViewAsType(source, R.id.iv_majorIntelli, "field 'mTianCaiFaXianImageView'", ImageView.class);
    target.mXueBaYangChengView = Utils.findRequiredViewAsType(source, R.id.ll_knowledge_straight, "field 'mXueBaYangChengView'", LinearLayout.class);
    target.mKnowledgeTv = Utils.findRequiredViewAsType(source, R.id.tv_knowledgeText, "field 'mKnowledgeTv'", TextView.class);
    target.mStraightContentTv = Utils.findRequiredViewAsType(source, R.id.tv_straight_content, "field 'mStraightContentTv'", TextView.class);
    target.mRiddleRl = Utils.findRequiredViewAsType(source, R.id.rl_riddle, "field 'mRiddleRl'", RelativeLayout.class);
    target.mRiddleIv = Utils.findRequiredViewAsType(source, R.id.iv_riddle, "field 'mRiddleIv'", ProgressImageView.class);
    // The left button maps to onNo and the right one to onYes. Swapping these ids would invert the
    // answer the fragment receives.
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'mLeftBtn' and method 'onNo'");
    target.mLeftBtn = Utils.castView(view, R.id.btn_left, "field 'mLeftBtn'", ImageView.class);
    viewLeftBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNo();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'mRightBtn' and method 'onYes'");
    target.mRightBtn = Utils.castView(view, R.id.btn_right, "field 'mRightBtn'", ImageView.class);
    viewRightBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onYes();
      }
    });
    target.mHumanityLl = Utils.findRequiredViewAsType(source, R.id.ll_humanity, "field 'mHumanityLl'", LinearLayout.class);
    target.mTextTitleView = Utils.findRequiredViewAsType(source, R.id.tv_video_text_title, "field 'mTextTitleView'", TextView.class);
    target.mTextTitleEnglishView = Utils.findRequiredViewAsType(source, R.id.tv_video_text_title_english, "field 'mTextTitleEnglishView'", TextView.class);
    target.mTextContentView = Utils.findRequiredViewAsType(source, R.id.tv_video_text_content, "field 'mTextContentView'", TextView.class);
  }

  @Override
  public void unbind() {
    // this.target is copied into a local before super.unbind(). The fields below can then still be
    // cleared after the base class has done its own teardown.
    VideoExtraFragment target = this.target;

    super.unbind();
    target.mRootView = null;
    target.mTopScrollView = null;
    target.mBottomScrollView = null;
    target.mTianCaiFaXianLayout = null;
    target.mTianCaiFaXianTabView = null;
    target.mXueBaYangChengTabView = null;
    target.mTianCaiFaXianImageView = null;
    target.mXueBaYangChengView = null;
    target.mKnowledgeTv = null;
    target.mStraightContentTv = null;
    target.mRiddleRl = null;
    target.mRiddleIv = null;
    target.mLeftBtn = null;
    target.mRightBtn = null;
    target.mHumanityLl = null;
    target.mTextTitleView = null;
    target.mTextTitleEnglishView = null;
    target.mTextContentView = null;

    // Listeners are removed through the saved view references because the fragment's fields no
    // longer reach these views at this point.
    viewTianCaiFaXianTab.setOnClickListener(null);
    viewTianCaiFaXianTab = null;
    viewXueBaYangChengTab.setOnClickListener(null);
    viewXueBaYangChengTab = null;
    viewLeftBtn.setOnClickListener(null);
    viewLeftBtn = null;
    viewRightBtn.setOnClickListener(null);
    viewRightBtn = null;
  }
}
