/*
 * The puzzle editing screen. It decodes the template drawable, loads the chosen photos as bitmaps
 * on a background thread and builds two PinTuLayer windows with fixed coordinates. It then sends a
 * Handler message so the PuzzleBoard is created on the UI thread and attached to the TemplateView.
 * A menu action captures the board, saves it as a JPEG named by the current time in milliseconds
 * and shares the file. A PieceTouchListener tracks the selected layer.
 */
package com.ralroria.dilemu.maker.course.pintu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.imageselector.model.entity.ImageInfo;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.ImageSaver;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.utils.StoragePaths;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class PinTuMakerActivity extends BaseTitleActivity {

  static final int MAX_WIDTH = 720;
  /**
   * Both photos are requested at 400x400 from Glide.
   */
  static final int THUMBNAIL_SIZE = 400;
  public static final String EXTRA_PHOTOS = "extra_photos";

  @BindView(R.id.templateView)
  TemplateView mTemplateView;

  private RequestManager glide;
  /**
   * Written by the loader thread and read later on the UI thread through showPuzzleBoard.
   */
  Bitmap templateBitmap, firstBitmap, secondBitmap;

  private List<PinTuLayer> layers = new ArrayList<>();
  private List<ImageInfo> selectedPhotos;
  private PinTuLayer selectedLayer;
  private PinTuMakerHandler handler;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pintu_maker);
    ButterKnife.bind(this);
    setTitleText("拼图制作");
    setMenu1Text("保存分享", new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Bitmap bitmap = mTemplateView.getResult();
        String filePath = StoragePaths.getImageDirPath() + "/" + System.currentTimeMillis() + ".jpg";
        // On false, a retry toast appears and nothing is shared; on true, the saved file is
        // shared.
        boolean result = ImageSaver.saveBitmap(filePath, bitmap);
        if (result) {
          ToastUtils.show(getApplicationContext(), "保存成功");
          File file = new File(filePath);
          shareFile(file, "图片分享");
        } else {
          ToastUtils.show(getApplicationContext(), "保存失败,请重试");
        }
      }
    });
    // glide, templateBitmap, selectedPhotos and handler must all be set before the thread starts,
    // because loadPhotosTask reads every one of them.
    glide = Glide.with(this);
    templateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_pintu_template);
    selectedPhotos = getIntent().getParcelableArrayListExtra(EXTRA_PHOTOS);
    // Created on the UI thread, so its messages are handled on that thread's Looper, where views
    // may be touched.
    handler = new PinTuMakerHandler(this);
    new Thread(loadPhotosTask).start();
  }

  Runnable loadPhotosTask = new Runnable() {
    @Override
    public void run() {
      try {
        // get() blocks until Glide delivers the bitmap, which is why this runs on a separate
        // thread.
        firstBitmap = glide.load(selectedPhotos.get(0).getPath()).asBitmap()
            .into(THUMBNAIL_SIZE, THUMBNAIL_SIZE)
            .get();
        // With one photo picked (the album allows one), it fills the second window too.
        secondBitmap = glide.load(selectedPhotos.get(selectedPhotos.size() - 1).getPath()).asBitmap()
            .into(THUMBNAIL_SIZE, THUMBNAIL_SIZE)
            .get();
      } catch (InterruptedException e) {
        e.printStackTrace();
      } catch (ExecutionException e) {
        e.printStackTrace();
      }
      Logger.debug("Main.Cover.width:" + templateBitmap.getWidth() + ",height:" + templateBitmap
          .getHeight());
      // The first window spans 344..666 by 291..506, a 322 by 215 rectangle.
      layers.add(new PinTuLayer(firstBitmap, 0) //素材1坐标起始坐标调整如下
          .addPoint(344f, 291f)
          .addPoint(666f, 291f)
          .addPoint(666f, 506f)
          .addPoint(344f, 506f)
          .finishPath());
      // The second window spans 0..342 by 432..700, a 342 by 268 rectangle.
      layers.add(new PinTuLayer(secondBitmap, 0)//素材2坐标起始坐标调整如下
          .addPoint(0, 432f)
          .addPoint(342f, 432f)
          .addPoint(342f, 700f)
          .addPoint(0f, 700f)
          .finishPath());
      // The message content is ignored; any message triggers showPuzzleBoard.
      handler.sendEmptyMessage(0);
    }
  };

  /**
   * setModel must come first, because ModelView drops the listener while it has no board.
   */
  private void showPuzzleBoard() {
    mTemplateView.setModel(new PuzzleBoard(templateBitmap, layers));
    mTemplateView.getModelView().setOnLayerSelectListener(layerSelectListener);
  }

  PieceTouchListener layerSelectListener = new PieceTouchListener() {
    @Override
    public void onPieceClick(PinTuLayer layer) {
      selectedLayer = layer;
    }

    @Override
    public void onPieceReleased(PinTuLayer layer) {
      // A release clears the selection only when it is the selected layer, so releasing another
      // layer keeps the current one.
      if (selectedLayer == layer) selectedLayer = null;
    }
  };

  private static class PinTuMakerHandler extends Handler {
    /**
     * A WeakReference, so a pending message does not keep the activity reachable.
     */
    private WeakReference<PinTuMakerActivity> activity;

    PinTuMakerHandler(PinTuMakerActivity activity) {
      this.activity = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      activity.get().showPuzzleBoard();
    }
  }
}
