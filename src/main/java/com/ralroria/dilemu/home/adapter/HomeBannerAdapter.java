/*
 * Turns a list of home banner items into full-size image pages and routes a tap on a page by the
 * item's type. The constructor registers the adapter as its own click listener. createItemView
 * only builds and loads the image, and onItemClick looks the item up by page index and starts the
 * matching screen.
 */
package com.ralroria.dilemu.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.dao.UserChildHelper;
import com.ralroria.dilemu.http.model.HomeBannerItem;
import com.ralroria.dilemu.intelli.VideoPlayActivity;
import com.ralroria.dilemu.lib.adapter.listener.OnItemClickListener;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.mine.invite.MyInviteCodeActivity;
import com.ralroria.dilemu.utils.AppHelper;
import com.ralroria.dilemu.views.activitys.BaseWebActivity;
import com.ralroria.dilemu.views.widgets.BannerAdapter;
import com.garlaren.hesheng.HappytimeModule.Ipd_happytimeDetailActivity;

import java.util.List;

/**
 * Banner adapter whose pages open their target on a tap. Only types 0 to 3 do anything.
 */
public class HomeBannerAdapter extends BannerAdapter<HomeBannerItem> implements OnItemClickListener {

    public HomeBannerAdapter(Context context, List<HomeBannerItem> banners, RequestManager imageLoader) {
        super(context, banners, imageLoader);
        // Registering itself here means every instance handles its own taps without any setup by
        // the caller.
        setOnItemClickListener(this);
    }

    @Override
    protected View createItemView(HomeBannerItem item) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // Adds image-processing query parameters so the storage service returns a version that
        // fits within 720x720, interlaced, at quality 90. imageUrl must not already contain a
        // query string.
        String url = item.imageUrl + "?x-oss-process=image/resize,m_lfit,h_720,w_720/interlace,1/quality,Q_90";

        // dontAnimate turns off the crossfade from the gray placeholder. FIT_XY, set above,
        // stretches the loaded image to fill the page.
        requestManager.load(url).placeholder(R.drawable.default_gray_place_holder).dontAnimate().into(imageView);
        return imageView;
    }

    @Override
    public void onItemClick(int i, View view) {
        HomeBannerItem item = getItem(i);
        switch (item.type){
            case 0: // web page
                BaseWebActivity.openWithTitle(context, item.webUrl, "");
                break;
            case 1: // video
                VideoPlayActivity.start(context,item.videoId,"");
                break;
            case 2: // product
                Intent intent;
                // A product opens the detail screen with type "1" and the numeric productId turned
                // into a string under goods_id. HomeBannerPagerAdapter uses the same extras for
                // products.
                intent=new Intent(context, Ipd_happytimeDetailActivity.class); //商品详情接口
                intent.putExtra("type", "1");
                intent.putExtra("goods_id",String.valueOf(item.productId));    //商品id
                context.startActivity(intent);
                break;
            case 3: // invite code
                // The invite code page needs a logged-in user. Without one, the login page opens
                // instead.
                if(UserChildHelper.hasCurrentUser()){
                    ActivityNavigator.startActivity(context, MyInviteCodeActivity.class);
                }else{
                    AppHelper.openLoginPage(context);
                }
                break;
        }
    }
}
