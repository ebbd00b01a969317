/*
 * The entry screen for the puzzle maker. Its button opens the image selector in multiple mode with
 * up to two photos and no camera. When the album returns successfully, the selected ImageInfo list
 * is forwarded in a Bundle under PinTuMakerActivity.EXTRA_PHOTOS to start the maker screen.
 * Messages from its PuzzlePresenter produce no visible output.
 */
package com.ralroria.dilemu.maker.course.pintu;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.imageselector.AlbumConfig;
import com.ralroria.dilemu.imageselector.ImageSelector;
import com.ralroria.dilemu.imageselector.model.entity.ImageInfo;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.maker.course.data.CourseContract;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;

import java.util.ArrayList;

public class PinTuMainActivity extends BaseTitleActivity<PuzzlePresenter>
    implements CourseContract.PuzzleView {

  @BindView(R.id.iv_pintu_template)
  ImageView mImageView;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pintu_main);
    // Binding must follow setContentView so the bound ImageView and button exist in the inflated
    // layout.
    ButterKnife.bind(this);
    setTitleText("创客拼图");
    setPresenter(new PuzzlePresenter(this));
  }

  @OnClick({R.id.btn_start_maker})
  public void startMaker() {
    ImageSelector.getInstance()
        .maxCount(2)
        .selectMode(AlbumConfig.MODE_MULTIPLE)
        .showCamera(false)
        .openAlbum(this);
  }

  @Override
  public void showMessage(String message) {

  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Logger.debug("requestCode=" + requestCode);
    // Only a successful result for REQUEST_ALBUM is handled; cancelled picks and other codes
    // cause no navigation.
    if (requestCode == ImageSelector.REQUEST_ALBUM && resultCode == RESULT_OK) {
      // The selector returns the picks under "selected_result"; the list is handed on as-is,
      // without filtering.
      ArrayList<ImageInfo> photos = data.getParcelableArrayListExtra("selected_result");
      Bundle bundle = new Bundle();
      bundle.putParcelableArrayList(PinTuMakerActivity.EXTRA_PHOTOS, photos);
      ActivityNavigator.startActivity(this, PinTuMakerActivity.class, bundle);
    }
  }
}
