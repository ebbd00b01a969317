package com.ralroria.dilemu.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.dao.UserChildHelper;
import com.ralroria.dilemu.data.events.MainEvent;
import com.ralroria.dilemu.http.model.HomeBannerItem;
import com.ralroria.dilemu.intelli.VideoPlayActivity;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.mine.invite.MyInviteCodeActivity;
import com.ralroria.dilemu.utils.AnalyticsTracker;
import com.ralroria.dilemu.utils.AppHelper;
import com.ralroria.dilemu.views.activitys.BaseWebActivity;
import com.garlaren.hesheng.HappytimeModule.Ipd_happytimeDetailActivity;
import com.garlaren.hesheng.HappytimeModule.Ipd_stairDetailActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class HomeBannerPagerAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<HomeBannerItem> banners;

    /**
     * Keeps the caller's list by reference. A null or empty list makes both binding and clicks
     * return early, so the pages stay blank and inert.
     */
    HomeBannerPagerAdapter(Context context, List<HomeBannerItem> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBannerViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBannerViewHolder((BannerPageViewHolder) holder, position);
    }

    /**
     * viewType is ignored, and every page gets the same plain ImageView. Its layout params, scale
     * type and click handling are set in the holder constructor.
     */
    public BannerPageViewHolder createBannerViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        return new BannerPageViewHolder(imageView);
    }

    public void bindBannerViewHolder(BannerPageViewHolder holder, int position) {
        if (banners == null || banners.isEmpty()) {
            return;
        }
        // Wrapping is needed because getItemCount reports Integer.MAX_VALUE. For example, with 3
        // banners, position 7 becomes 7 % 3 = 1, the second banner.
        position = position % (banners.size());
        String url = banners.get(position).imageUrl + "?x-oss-process=image/resize,m_lfit,h_720,w_720/interlace,1/quality,Q_90";
        ImageView imageView = (ImageView) holder.itemView;

        // Glide loads the resized image into the recycled view, showing the gray placeholder until
        // it arrives.
        Glide.with(context)
                .load(url)
                .placeholder( R.drawable.default_gray_place_holder)
                .into(imageView);

    }

    // Effectively endless so the banner can loop; positions are wrapped by the banner count
    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    /**
     * Expects an index already wrapped into 0..size-1. A raw adapter position past the list end
     * would throw IndexOutOfBoundsException.
     */
    public HomeBannerItem getBanner(int position) {
        return banners.get(position);
    }

    class BannerPageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        BannerPageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView;
            // MATCH_PARENT in both directions makes every page fill the banner RecyclerView.
            // FIT_XY then stretches the image to that box.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.MATCH_PARENT);

            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (banners == null || banners.isEmpty()) {
                        return;
                    }
                    // The position is read at click time, not captured at bind time, because a
                    // holder is recycled across many positions.
                    int position = getLayoutPosition();
                    int realPosition = position % (banners.size());
                    HomeBannerItem item = getBanner(realPosition);

                    // The click is logged for every type, including types the switch below
                    // ignores.
                    AnalyticsTracker.trackHomeBannerClick(context, item.id);

                    switch (item.type){
                        case 0: // web page or in-app link
                            if(TextUtils.isEmpty(item.webUrl)){
                                Logger.withCallerInfo("banner url is null");
                            }else {
                                if(item.webUrl.contains("goods://")){
                                    String value[] = item.webUrl.split("//");
                                    Intent intent;
                                    intent=new Intent(context, Ipd_happytimeDetailActivity.class); //商品详情接口
                                    intent.putExtra("type", "1");
                                    intent.putExtra("goods_id",value[1]);    //商品id
                                    context.startActivity(intent);
                                }else if(item.webUrl.contains("class://")){
                                    // Same split as above. The text after "//" becomes the course
                                    // id, and the detail screen gets the fixed title "详情" under
                                    // the name key.
                                    String value[] = item.webUrl.split("//");
                                    Intent intent;
                                    intent=new Intent(context, Ipd_stairDetailActivity.class); //课程详情
                                    intent.putExtra("name", "详情");
                                    intent.putExtra("id",value[1]);    //课程id
                                    context.startActivity(intent);
                                }else if(item.webUrl.contains("main://")){
                                    String value[] = item.webUrl.split("//");
                                    // Opens no screen. It posts a MainEvent carrying the text
                                    // after "//" on the default EventBus, and handling is left to
                                    // whatever subscribes to MainEvent.
                                    EventBus.getDefault().post(new MainEvent(value[1]));
                                }else if (item.webUrl.startsWith("http://") || item.webUrl.startsWith("https://")) {
                                    BaseWebActivity.openWithTitle(context, item.webUrl, "");
                                }else {
                                    Logger.warn("ignore.Error.WebUrl:"+item.webUrl);
                                }
                            }
                            break;
                        case 1: // video
                            VideoPlayActivity.start(context,item.videoId,"");
                            break;
                        case 2: // product
                            // A product opens the detail screen with type "1" and the productId
                            // turned into a string, the same as in HomeBannerAdapter.
                            Intent intent;
                            intent=new Intent(context, Ipd_happytimeDetailActivity.class); //商品详情接口
                            intent.putExtra("type", "1");
                            intent.putExtra("goods_id",String.valueOf(item.productId));    //商品id
                            context.startActivity(intent);
                            break;
                        // Same login rule as HomeBannerAdapter: the invite code page needs a
                        // logged-in user, otherwise the login page opens.
                        case 3: // invite code
                            if(UserChildHelper.hasCurrentUser()){
                                ActivityNavigator.startActivity(context, MyInviteCodeActivity.class);
                            }else{
                                AppHelper.openLoginPage(context);
                            }
                            break;
                    }
                }
            });
        }
    }
}
