/*
 * Binds VideoGameExtraFragment's fields to its layout and sends taps on both guess images to the
 * single onGuessBtnClick handler. The constructor looks up each id once and throws if a view is
 * missing or of the wrong type. It keeps the two clickable views so unbind() can detach their
 * listeners after clearing the fragment's fields. super is called first in both the constructor
 * and unbind().
 */
package com.ralroria.dilemu.intelli;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;

public class VideoGameExtraFragment_ViewBinding<T extends VideoGameExtraFragment> extends BaseVideoExtraFragment_ViewBinding<T> {
  private View viewGuessLeft;

  private View viewGuessRight;

  @UiThread
  public VideoGameExtraFragment_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    target.mTextTitleView = Utils.findRequiredViewAsType(source, R.id.tv_video_text_title, "field 'mTextTitleView'", TextView.class);
    target.mTextTitleEnglishView = Utils.findRequiredViewAsType(source, R.id.tv_video_text_title_english, "field 'mTextTitleEnglishView'", TextView.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.tv_video_detail_text, "field 'mContentView'", TextView.class);
    target.mKnowledgeTextView = Utils.findRequiredViewAsType(source, R.id.tv_video_detail_knowledge, "field 'mKnowledgeTextView'", TextView.class);
    target.mGuessLayoutView = Utils.findRequiredView(source, R.id.rl_video_detail_guess_layout, "field 'mGuessLayoutView'");
    target.mGuessTitleView = Utils.findRequiredViewAsType(source, R.id.iv_video_detail_guess_title, "field 'mGuessTitleView'", ImageView.class);
    target.mGuessImageLayout = Utils.findRequiredView(source, R.id.rl_video_detail_guess_image_layout, "field 'mGuessImageLayout'");
    target.mGuessView = Utils.findRequiredViewAsType(source, R.id.iv_video_detail_guess, "field 'mGuessView'", ImageView.class);
    // The clicked view itself is passed on, because onGuessBtnClick tells left from right by
    // comparing its id.
    view = Utils.findRequiredView(source, R.id.iv_video_detail_guess_left, "field 'mLeftView' and method 'onGuessBtnClick'");
    target.mLeftView = Utils.castView(view, R.id.iv_video_detail_guess_left, "field 'mLeftView'", ImageView.class);
    viewGuessLeft = view;
    // Both listeners are debounced, so fast repeated taps produce one guess and one result dialog
    // rather than a stack of them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGuessBtnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_detail_guess_right, "field 'mRightView' and method 'onGuessBtnClick'");
    target.mRightView = Utils.castView(view, R.id.iv_video_detail_guess_right, "field 'mRightView'", ImageView.class);
    viewGuessRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGuessBtnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // this.target is copied into a local before super.unbind(), so the clearing below does not
    // rely on this.target after the base teardown.
    VideoGameExtraFragment target = this.target;

    super.unbind();
    target.mTextTitleView = null;
    target.mTextTitleEnglishView = null;
    target.mContentView = null;
    target.mKnowledgeTextView = null;
    target.mGuessLayoutView = null;
    target.mGuessTitleView = null;
    target.mGuessImageLayout = null;
    target.mGuessView = null;
    target.mLeftView = null;
    target.mRightView = null;

    // Listeners are removed through the saved references because mLeftView and mRightView were
    // already nulled above.
    viewGuessLeft.setOnClickListener(null);
    viewGuessLeft = null;
    viewGuessRight.setOnClickListener(null);
    viewGuessRight = null;
  }
}
