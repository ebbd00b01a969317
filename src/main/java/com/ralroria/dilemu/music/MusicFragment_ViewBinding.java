/*
 * Fills MusicFragment's view fields from an inflated layout and clears them again. The constructor
 * looks up each required view by id and stores it directly in the fragment's package-private
 * fields. unbind sets those same fields to null and forgets the target, so it can be called only
 * once.
 */
package com.ralroria.dilemu.music;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.views.widgets.CustomViewPager;

public class MusicFragment_ViewBinding<T extends MusicFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MusicFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or the view has the
    // wrong type, so the layout must contain every one of these views.
    target.mMusicBack = Utils.findRequiredViewAsType(source, R.id.iv_music_back, "field 'mMusicBack'", ImageView.class);
    target.mMusicisPlay = Utils.findRequiredViewAsType(source, R.id.iv_music_isplay, "field 'mMusicisPlay'", ImageView.class);
    target.mMusicNext = Utils.findRequiredViewAsType(source, R.id.iv_music_next, "field 'mMusicNext'", ImageView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.music_progress, "field 'mSeekBar'", SeekBar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.music_viewpager, "field 'mViewPager'", CustomViewPager.class);
    target.mMusicName = Utils.findRequiredViewAsType(source, R.id.music_name, "field 'mMusicName'", TextView.class);
    target.mHeadImage = Utils.findRequiredViewAsType(source, R.id.iv_fm_head, "field 'mHeadImage'", ImageView.class);
    target.mSongText = Utils.findRequiredViewAsType(source, R.id.music_song, "field 'mSongText'", TextView.class);
    target.mFavoriteText = Utils.findRequiredViewAsType(source, R.id.music_favorite, "field 'mFavoriteText'", TextView.class);
    target.mPlayModel = Utils.findRequiredViewAsType(source, R.id.iv_music_play_model, "field 'mPlayModel'", ImageView.class);
    target.mFavorite = Utils.findRequiredViewAsType(source, R.id.iv_music_favorite, "field 'mFavorite'", ImageView.class);
    // The tab line is kept as a plain View, so no type check is done.
    target.mTabLine = Utils.findRequiredView(source, R.id.music_tab_line, "field 'mTabLine'");
    target.mStartTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'mStartTime'", TextView.class);
    target.mEndTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'mEndTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMusicBack = null;
    target.mMusicisPlay = null;
    target.mMusicNext = null;
    target.mSeekBar = null;
    target.mViewPager = null;
    target.mMusicName = null;
    target.mHeadImage = null;
    target.mSongText = null;
    target.mFavoriteText = null;
    target.mPlayModel = null;
    target.mFavorite = null;
    target.mTabLine = null;
    target.mStartTime = null;
    target.mEndTime = null;

    // Dropping the target marks the binding as cleared for the check above.
    this.target = null;
  }
}
