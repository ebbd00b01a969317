/*
 * Shows timeline photos as a grid of square, round-cornered thumbnails on top of FooterAdapter,
 * which asks for the photo count through getDataCount and builds each row through
 * createDataViewHolder. Every holder works out its square size once, from the column count held
 * when it is created, and bindData loads the photo URL with Glide into that size. Tapping a
 * thumbnail converts the whole photo list to ImageInfo objects and opens BigImageViewActivity at
 * the tapped index. updatePhotos only swaps the list and column count, so holders created earlier
 * keep their old width.
 */
package com.ralroria.dilemu.timeline.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.model.HttpTimeline;
import com.ralroria.dilemu.imageselector.model.entity.ImageInfo;
import com.ralroria.dilemu.lib.FooterAdapter;
import com.ralroria.dilemu.lib.ItemViewHolder;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.lib.util.DensityUtils;
import com.ralroria.dilemu.lib.widgets.GlideRoundTransform;
import com.ralroria.dilemu.utils.OssImageUrl;
import com.ralroria.dilemu.views.activitys.BigImageViewActivity;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends FooterAdapter {
	private Context context;
	private List<HttpTimeline.HttpPhoto> photos;
	private int columns;
	
	/**
	 * The photos list must be non-null, since its size is read here for the log and later by
	 * getDataCount.
	 */
	public PhotoAdapter(Context context,List<HttpTimeline.HttpPhoto> photos,int columns){
		this.context = context;
		this.photos = photos;
		this.columns = columns;
		Logger.withCallerInfo("size=" + photos.size());
	}
	
	public void updatePhotos(List<HttpTimeline.HttpPhoto> photos,int columns){
		this.photos = photos;
		this.columns = columns;
	}
	
	@Override
	protected int getDataCount() {
		return photos.size();
	}

	@Override
	protected ItemViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
		return new PhotoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false));
	}

	private class PhotoViewHolder extends ItemViewHolder{
		private ImageView imageView;
		private ImageView maskView;
		private TextView imageNumView;
		private int imageWidth;
		public PhotoViewHolder(View itemView) {
			super(itemView);
			imageView = (ImageView) itemView.findViewById(R.id.image);
			maskView = (ImageView) itemView.findViewById(R.id.mask_view);
			imageNumView = (TextView) itemView.findViewById(R.id.image_num);
			// The width is fixed when the holder is built, so recycled holders reuse it across
			// binds.
			imageWidth = computeImageWidth(columns);
			Logger.withCallerInfo("imageWidth=" + imageWidth);
		}

		@Override
		public void bindData(final int position) {
			String imageUrl = OssImageUrl.appendFill300Url(photos.get(position).imageUrl);
			Logger.withCallerInfo("imageUrl=" + imageUrl);
			// The 2dp margin is converted to pixels so the gap between tiles scales with screen
			// density.
			int margin = DensityUtils.dp2px(context, 2.0F);
			// One square params object is shared by the image and the mask so the mask covers
			// exactly the same area.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth, imageWidth);
			params.setMargins(margin, margin, margin, margin);
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			maskView.setLayoutParams(params);
			// The mask is hidden on every bind, so a recycled holder never keeps it showing from
			// earlier use.
			maskView.setVisibility(View.GONE);

			Glide.with(context)
					.load(imageUrl)
					.transform(new GlideRoundTransform(context, 10))
					.placeholder(R.drawable.default_gray_place_holder)
					.error(R.drawable.ic_image_error)
					.into(imageView);
			// The listener is replaced on each bind and captures this bind's position, which
			// becomes the starting index in the viewer.
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle extra = new Bundle();
					extra.putParcelableArrayList("extra_image_list", toImageInfos(photos));
					extra.putInt("extra_current_position", position);
					ActivityNavigator.startActivity(context, BigImageViewActivity.class, extra);
				}
			});

		}

		@Override
		public void bindData(int position, List<Object> payloads) {

		}

		@Override
		public void onItemClick(View view, int position) {

		}
	}

	// Screen width minus the fixed horizontal space, split evenly across the columns.
	private int computeImageWidth(int columns){
		// Screen width less 126dp is shared among the columns. For example, a 1080px screen at
		// density 3 gives 1080 - 378 = 702, and 702 / 3 columns = 234px. A column count of 0
		// throws ArithmeticException.
		return (int)((DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 126.0F)) / columns);
	}

	/**
	 * Copies only id and URL into a new list in the same order, so the index passed with it still
	 * points at the tapped photo.
	 */
	ArrayList<ImageInfo> toImageInfos(List<HttpTimeline.HttpPhoto> photos){
		ArrayList<ImageInfo> list = new ArrayList<>();
		for (int i = 0; i < photos.size(); i++) {
			HttpTimeline.HttpPhoto photo = photos.get(i);
			ImageInfo info = new ImageInfo();
			info.setId(photo.id);
			info.setUrl(photo.imageUrl);
			list.add(info);
		}
		return list;
	}
}
