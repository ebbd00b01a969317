/*
 * Shows section contents as full-width images and forwards taps on video items to a listener. The
 * constructor fixes the requested image width and quality from the screen width and the yule flag.
 * Each bind builds the image URL with OSS processing parameters from those two values. It sizes
 * the image view from a width-by-height pair read from the file name, or falls back to the height
 * from the layout. All view types use the same image layout and holder. A tap is passed to
 * `itemClickListener` only for contentType 2.
 */
package com.ralroria.dilemu.maker.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.model.HttpCourseSectionContent;
import com.ralroria.dilemu.lib.FooterAdapter;
import com.ralroria.dilemu.lib.ItemViewHolder;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.adapter.listener.OnItemClickListener;
import com.ralroria.dilemu.lib.util.DensityUtils;

import java.util.List;

public class SectionContentAdapter extends FooterAdapter {

  private static final int TYPE_IMAGE_ONLY = 1;
  private static final int TYPE_VIDEO = 2;
  private static final int TYPE_DEFAULT = 0;

  private Context context;
  private List<HttpCourseSectionContent> contents;
  private RequestManager glide;
  /**
   * Width requested from the image server. It is always replaced in the constructor; the 1080
   * default is never used.
   */
  private int imageWidth = 1080;
  private float screenWidth;
  private String qualitySuffix;
  private OnItemClickListener itemClickListener;

  public SectionContentAdapter(Context context, boolean yule,
      List<HttpCourseSectionContent> contents, RequestManager glide) {
    this.context = context;
    this.glide = glide;
    this.screenWidth = DensityUtils.getScreenWidth(context);
    this.contents = contents;
    // Narrow screens request their own width, for example 600 for a 600 px screen. On wider
    // screens yule requests 720, and otherwise the full screen width, for example 1080.
    if(screenWidth < 720) {
      imageWidth = (int)screenWidth;
    }else {
      if(yule) {
        imageWidth = 720;
      }else {
        imageWidth = (int)screenWidth;
      }
    }

    // yule items ask the server for quality 80, others for quality 60. The suffix is appended
    // directly after the resize and interlace parameters.
    if(yule) {
      qualitySuffix = "/quality,Q_80";
    }else {
      qualitySuffix = "/quality,Q_60";
    }
  }

  public void setContents(List<HttpCourseSectionContent> contents) {
    this.contents = contents;
  }

  @Override protected int getDataCount() {
    return contents == null ? 0 : contents.size();
  }

  @Override public int getItemViewType(int position) {
    // Any contentType other than 0 or 1 maps to `TYPE_VIDEO`, so 5 becomes 2.
    // `createDataViewHolder` ignores the type, so it only matters to `onItemClick` and to view
    // recycling.
    HttpCourseSectionContent content = contents.get(position);
    return content.contentType == TYPE_DEFAULT ? TYPE_DEFAULT
        : (content.contentType == TYPE_IMAGE_ONLY ? TYPE_IMAGE_ONLY : TYPE_VIDEO);
  }

  /**
   * Throws `IndexOutOfBoundsException` for positions outside the list.
   */
  public HttpCourseSectionContent getContent(int position) {
    return contents.get(position);
  }

  @Override protected ItemViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_course_section_list_image, parent, false);
    return new ImageViewHolder(view);
  }

  public void setItemClickListener(OnItemClickListener listener) {
    this.itemClickListener = listener;
  }

  private class ImageViewHolder extends ItemViewHolder {

    private ImageView image;
    private int defaultHeight;

    public ImageViewHolder(View itemView) {
      super(itemView);
      image = (ImageView) itemView.findViewById(R.id.iv_course_section_image);
      // The layout's own height, read before any bind changes it, serves as the fallback when the
      // file name holds no usable size.
      defaultHeight = image.getLayoutParams().height;
    }

    @Override public void bindData(int position) {

      String originalUrl = contents.get(position).image;

      // For image "a_800x600.jpg" with width 720 and yule set, the URL becomes
      // "a_800x600.jpg?x-oss-process=image/resize,w_720/interlace,1/quality,Q_80".
      String imageUrl = originalUrl + "?x-oss-process=image/resize,w_" + imageWidth + "/interlace,1" + qualitySuffix;

      Logger.info("imageUrl:" + imageUrl);

      // The file name ends with "_<width>x<height>" before the extension; use it to size the view
      int beginIndex = originalUrl.lastIndexOf('_');
      int endIndex = originalUrl.lastIndexOf('.');

      try{
        // Without an underscore this stays empty. `Integer.valueOf("")` then throws, and the catch
        // falls back to the default height; "_12x" or a '.' before the '_' also end up in the
        // catch.
        String imageSize = "";
        if(beginIndex != -1) {
          imageSize = originalUrl.substring(beginIndex + 1, endIndex);
        }

        String[] imageInfo = imageSize.split("x");

        // The height is derived from the screen width, not `imageWidth`: 800x600 gives a scale of
        // 1.333, and on a 1080 px screen the height becomes 810.
        float scale = (float)Integer.valueOf(imageInfo[0]) / Integer.valueOf(imageInfo[1]);

        ViewGroup.LayoutParams params = image.getLayoutParams();
        params.height = (int)(screenWidth / scale);

        image.setLayoutParams(params);
      }catch (Exception e) {
        Logger.error(e.getMessage());
        // Resetting is required because holders are recycled, and otherwise an image without a
        // size would keep the previous item's height.
        ViewGroup.LayoutParams params = image.getLayoutParams();
        params.height = defaultHeight;
        image.setLayoutParams(params);
      }

      glide.load(imageUrl).placeholder(R.drawable.default_gray_place_holder).into(image);
    }

    @Override public void bindData(int position, List<Object> payloads) {
    }

    @Override public void onItemClick(View view, int position) {
      // Only contentType 2 forwards the tap, to the listener's onItemClick.
      if(contents.get(position).contentType == TYPE_VIDEO) {
        if(itemClickListener != null) {
          itemClickListener.onItemClick(position, view);
        }
      }

    }
  }
}
