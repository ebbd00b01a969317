/*
 * Drives the home feed RecyclerView. Until setListResponse supplies a response it shows no data
 * rows; after that it shows exactly seven, one per fixed section in this order: banner, shortcut
 * buttons, offline events, original articles, videos, parenting audio, then a footer. Each
 * section's holder pulls its own part of the shared listResponse in bindData, so the response is
 * the single source for every row. The banner holder is kept in a field so the hosting screen can
 * start and stop its auto-scroll through startAutoPlay and stopAutoPlay.
 */
package com.ralroria.dilemu.home.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralroria.banner.BannerLayout;
import com.ralroria.banner.RecyclerViewBannerNormal;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.charity.MyCharityActivity;
import com.ralroria.dilemu.dao.UserChildHelper;
import com.ralroria.dilemu.home.HomeHuoDongListActivity;
import com.ralroria.dilemu.home.XianXiaHuoDongWebActivity;
import com.ralroria.dilemu.http.model.HomeXianXiaHuoDongItem;
import com.ralroria.dilemu.http.response.home.HomeListResponse;
import com.ralroria.dilemu.lib.FooterAdapter;
import com.ralroria.dilemu.lib.ItemViewHolder;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.lib.util.DensityUtils;
import com.ralroria.dilemu.question.QuestionListActivity;
import com.ralroria.dilemu.shop.ShopMainActivity;
import com.ralroria.dilemu.utils.AnalyticsTracker;
import com.ralroria.dilemu.utils.AppHelper;
import com.garlaren.hesheng.UserModule.QiandaoAtivity;

import java.util.List;

public class HomeListAdapter extends FooterAdapter {

    /**
     * Position and view type are separate numbers. Position 4 maps to VIEW_TYPE_KANSHIPIN (5), and
     * position 5 maps to VIEW_TYPE_TING_YUER (6), so the list order comes from getDataViewType,
     * not from these values.
     */
    private static final int VIEW_TYPE_BANNER = 0;
    private static final int VIEW_TYPE_BUTTONS = 1;
    private static final int VIEW_TYPE_XIANXIA = 2;
    private static final int VIEW_TYPE_YUANCHUANG = 3;
    private static final int VIEW_TYPE_YUER = 4;
    private static final int VIEW_TYPE_KANSHIPIN = 5;
    private static final int VIEW_TYPE_TING_YUER = 6;
    private static final int VIEW_TYPE_FOOTER = 7;

    private Context context;
    /**
     * Shared by every holder's bindData. It stays null until setListResponse is called, and null
     * means zero data rows, so no holder reads it while it is null.
     */
    private HomeListResponse listResponse;
    private LayoutInflater inflater;
    /**
     * Holds the last banner holder created, so the autoplay calls reach the live banner. It is
     * null until the banner row is first created.
     */
    private BannerViewHolder bannerHolder;

    public HomeListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    protected int getDataCount() {
        // The count is always 7 once a response exists, whatever the section lists contain. Empty
        // sections are handled inside each holder's bindData instead.
        return listResponse == null ? 0 : 7;
    }

    @Override
    protected int getDataViewType(int position) {
        // A fixed position-to-section table. Position 6, and any position from 6 up, falls through
        // to the footer type.
        if(position == 0){
            return VIEW_TYPE_BANNER;
        }else if(position == 1){
            return VIEW_TYPE_BUTTONS;
        }else if(position==2){
            return VIEW_TYPE_XIANXIA;
        }else if(position ==3){
            return VIEW_TYPE_YUANCHUANG;
        }else if(position == 4){
            return VIEW_TYPE_KANSHIPIN;
        }else if(position ==5){
            return VIEW_TYPE_TING_YUER;
        }else{
            return VIEW_TYPE_FOOTER;
        }
    }

    /**
     * Does nothing until the banner row has been created and bannerHolder is set.
     */
    public void startAutoPlay() {
        if (bannerHolder != null) {
            bannerHolder.startPlaying();
        }
    }

    public void stopAutoPlay() {
        if (bannerHolder != null) {
            bannerHolder.stopPlaying();
        }
    }

    @Override
    protected ItemViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder holder = null;
        // Creating a banner holder also stores it in bannerHolder as a side effect. A type with no
        // branch here would return null.
        if(viewType == VIEW_TYPE_BANNER){
            View view = inflater.inflate(R.layout.item_home_banner,parent,false);
            bannerHolder = new BannerViewHolder(view);
            holder = bannerHolder;
        }else if(viewType == VIEW_TYPE_XIANXIA){
            View view = inflater.inflate(R.layout.item_home_xianxia_huodong,parent,false);
            holder =  new XianXiaHuoDongViewHolder(view);
        }else if(viewType == VIEW_TYPE_YUANCHUANG){
            View view = inflater.inflate(R.layout.item_home_yuanchuang,parent,false);
            holder =  new YuanChuangViewHolder(view);
        }else if(viewType == VIEW_TYPE_YUER){
            View view = inflater.inflate(R.layout.item_home_yuer_daxiaoshi,parent,false);
            holder =  new YuErDaXiaoShiViewHolder(view);
        }else if(viewType == VIEW_TYPE_BUTTONS){
            View view = inflater.inflate(R.layout.item_home_buttons,parent,false);
            holder =  new ButtonsViewHolder(view);
        }else if(viewType == VIEW_TYPE_KANSHIPIN){
            // Reuses the original-articles layout because KanShiPinViewHolder looks up the same
            // rv_hot_yuan_chuang RecyclerView id inside it.
            View view = inflater.inflate(R.layout.item_home_yuanchuang,parent,false);
            holder =  new KanShiPinViewHolder(view);
        }else if(viewType == VIEW_TYPE_TING_YUER){
            View view = inflater.inflate(R.layout.item_home_ting_yuer,parent,false);
            holder =  new TingYuerViewHolder(view);
        }else if(viewType == VIEW_TYPE_FOOTER){
            View view = inflater.inflate(R.layout.item_home_list_footer,parent,false);
            holder =  new FooterViewHolder(view);
        }
        return holder;
    }

    /**
     * Only stores the response and does not notify. Going from null to non-null changes the count
     * from 0 to 7, but rows appear only after the caller notifies the adapter.
     */
    public void setListResponse(HomeListResponse listResponse) {
        this.listResponse = listResponse;
    }


    private class BannerViewHolder extends ItemViewHolder {
        private HomeBannerPagerAdapter bannerAdapter;
        private RecyclerViewBannerNormal bannerView;
        int itemWidth;

        BannerViewHolder(View itemView) {
            super(itemView);
            bannerView = (RecyclerViewBannerNormal) itemView.findViewById(R.id.rv_banner_home);
            // Forces the banner to the full screen width in pixels, overriding whatever width the
            // layout file gives it.
            itemWidth = (int) DensityUtils.getScreenWidth(context);
            ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
            layoutParams.width = itemWidth;
            bannerView.setLayoutParams(layoutParams);
        }

        @Override
        public void bindData(int position) {
            Logger.withCallerInfo("load banner data");
            // With no banners the method returns early, so the banner view keeps whatever adapter
            // an earlier bind gave it.
            if (listResponse.banners == null || listResponse.banners.size() == 0) {
                return;
            }

            // Each bind builds a new pager adapter. The real banner count is passed alongside it
            // because the pager adapter itself reports Integer.MAX_VALUE items.
            bannerAdapter = new HomeBannerPagerAdapter(context, listResponse.banners);
            bannerView.setBannerAdapter(bannerAdapter, listResponse.banners.size());
            // 只有一个的情况下不滚动
            if (listResponse.banners.size() <= 1) {
                bannerView.setAutoPlaying(false);
            }
        }

        /**
         * Payload binds are empty in every holder of this adapter, so a partial update with
         * payloads redraws nothing.
         */
        @Override
        public void bindData(int position, List<Object> payloads) {

        }

        @Override
        public void onItemClick(View v, int position) {

        }

        /**
         * Toggles the running state of the banner's auto-scroll, and is reached from startAutoPlay
         * and stopAutoPlay on the adapter.
         */
        void startPlaying() {
            if (bannerView != null) {
                bannerView.setPlaying(true);
            }
        }

        void stopPlaying() {
            if (bannerView != null) {
                bannerView.setPlaying(false);
            }
        }
    }

    private class XianXiaHuoDongViewHolder extends ItemViewHolder {

        private BannerLayout bannerLayout;
        private View indicatorCenter;
        private View indicatorLeft;
        private View indicatorRight;
        private BannerImageAdapter bannerAdapter;
        TextView moreView;

        XianXiaHuoDongViewHolder(View itemView) {
            super(itemView);

            bannerLayout  = (BannerLayout) itemView.findViewById(R.id.bl_home_huodong);
            indicatorCenter = itemView.findViewById(R.id.view_home_huodong_indicator_center);
            indicatorLeft = itemView.findViewById(R.id.view_home_huodong_indicator_left);
            indicatorRight = itemView.findViewById(R.id.view_home_huodong_indicator_right);

            moreView = (TextView) itemView.findViewById(R.id.tv_home_more);

            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavigator.startActivity(v.getContext(), HomeHuoDongListActivity.class);
                }
            });

        }


        @Override
        public void bindData(int position) {
            Logger.withCallerInfo("load xian xia huo dong data");
            // With no events, the whole row is hidden and no banner setup runs.
            if(listResponse.xianXiaHuoDongList == null || listResponse.xianXiaHuoDongList.size() == 0){
                itemView.setVisibility(View.GONE);
                return;
            }

            // Visibility is restored here because a recycled holder may have been hidden by an
            // earlier empty bind.
            itemView.setVisibility(View.VISIBLE);

            // Keep at most three pages
            if(listResponse.xianXiaHuoDongList.size() > 3){
                // subList returns a view of the list, and it is written back into the shared
                // response. The limit of three matches the three indicator views: five events
                // become the first three.
                listResponse.xianXiaHuoDongList = listResponse.xianXiaHuoDongList.subList(0, 3);
            }

            // The adapter and its listeners are created once per holder. Later binds only swap the
            // items and notify.
            if(bannerAdapter == null){
                bannerAdapter = new BannerImageAdapter(context, listResponse.xianXiaHuoDongList);
                bannerLayout.setBannerAdapter(bannerAdapter, listResponse.xianXiaHuoDongList.size());
                bannerLayout.setAutoPlaying(false);
                bannerLayout.setOnBannerScollListener(new BannerLayout.OnBannerScrollListener() {
                    @Override
                    public void onPageSelected(int i) {
                        indicatorLeft.setSelected(i==0);
                        indicatorCenter.setSelected(i == 1);
                        indicatorRight.setSelected(i==2);
                    }
                });
                bannerAdapter.setOnItemClickListener(new BannerLayout.OnBannerItemClickListener() {
                    @Override
                    public void onItemClick(int i) {
                        // Looks the event up by its page index and opens its detail web page with
                        // that event's url, title, image and id.
                        HomeXianXiaHuoDongItem item =  bannerAdapter.getItem(i);
                        XianXiaHuoDongWebActivity.start(context,  item.webUrl, item.title, item.imageUrl, item.id);
                    }
                });
                // Starts with the left dot selected, standing for the first page before any scroll
                // callback arrives.
                indicatorCenter.setSelected(false);
                indicatorLeft.setSelected(true);
                indicatorRight.setSelected(false);
            }else{
                bannerAdapter.setItems(listResponse.xianXiaHuoDongList);
                bannerAdapter.notifyDataSetChanged();
            }


        }

        @Override
        public void bindData(int position, List<Object> payloads) {

        }

        @Override
        public void onItemClick(View v, int position) {

        }
    }

    private class YuanChuangViewHolder extends ItemViewHolder{
        RecyclerView recyclerView;
        YuanChuangAdapter yuanChuangAdapter;

        YuanChuangViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.rv_hot_yuan_chuang);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            // The adapter starts with no items. It is filled in bindData, and an empty list in the
            // response leaves the items from any earlier bind in place.
            yuanChuangAdapter = new YuanChuangAdapter(context, null);

            recyclerView.setAdapter(yuanChuangAdapter);
        }

        @Override
        public void bindData(int position) {
            Logger.withCallerInfo("load yuanchuang data");
            if(listResponse.reDianYuanChuangList == null || listResponse.reDianYuanChuangList.size() == 0){
                return;
            }
            yuanChuangAdapter.setItems(listResponse.reDianYuanChuangList);
            yuanChuangAdapter.notifyDataSetChanged();
        }

        @Override
        public void bindData(int position, List<Object> payloads) {

        }

        @Override
        public void onItemClick(View v, int position) {

        }
    }

    private class YuErDaXiaoShiViewHolder extends ItemViewHolder{
        RecyclerView recyclerView;
        HomeAdapter yuErAdapter;

        YuErDaXiaoShiViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.rv_yu_er_da_xiao_shi);

            // Uses a two-column grid where positions 0 and 3 span both columns and the rest take
            // one. Six items lay out as 0, then 1 and 2 side by side, then 3, then 4 and 5 side by
            // side.
            GridLayoutManager layoutManager = new GridLayoutManager(context,2);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (position == 0 || position == 3) ? 2 : 1;
                }
            });
            recyclerView.setLayoutManager(layoutManager);
            yuErAdapter = new HomeAdapter(context, null);
            recyclerView.setAdapter(yuErAdapter);
        }

        @Override
        public void bindData(int position) {
            Logger.withCallerInfo("load yuer daxiaoshi data");
            // Items are replaced only when the list is non-empty. Otherwise the previous items
            // stay.
            if(listResponse.yuErDaXiaoShiList != null && listResponse.yuErDaXiaoShiList.size()!=0){
                yuErAdapter.setItems(listResponse.yuErDaXiaoShiList);
                yuErAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void bindData(int position, List<Object> payloads) {

        }

        @Override
        public void onItemClick(View v, int position) {

        }
    }

    private class ButtonsViewHolder extends ItemViewHolder{

        private TextView signView;
        private TextView expertView;
        private TextView charityView;
        private TextView shopView;

        ButtonsViewHolder(View itemView) {
            super(itemView);

            signView = (TextView) itemView.findViewById(R.id.tv_home_sign);
            expertView = (TextView) itemView.findViewById(R.id.tv_home_expert);
            charityView = (TextView) itemView.findViewById(R.id.tv_home_charity);
            shopView = (TextView) itemView.findViewById(R.id.tv_home_shop);

            signView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sign-in and the expert entry both require a logged-in user and otherwise
                    // open the login page. The analytics event is logged only when the user is
                    // logged in. Charity and shop open without any login check.
                    if (!UserChildHelper.hasCurrentUser()) {
                        AppHelper.openLoginPage(context);
                    } else {
                        AnalyticsTracker.trackHomeSignin(context);
                        ActivityNavigator.startActivity(context, QiandaoAtivity.class);
                    }
                }
            });
            expertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UserChildHelper.hasCurrentUser()) {
                        AppHelper.openLoginPage(context);
                    } else {
                        AnalyticsTracker.trackHomeSavant(context);
                        Bundle extra = new Bundle();
                        // Opens the question list with extra_is_video set to false.
                        extra.putBoolean("extra_is_video", false);
                        ActivityNavigator.startActivity(context, QuestionListActivity.class, extra);
                    }
                }
            });
            charityView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   ActivityNavigator.startActivity(v.getContext(), MyCharityActivity.class);
                }
            });
            shopView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavigator.startActivity(v.getContext(), ShopMainActivity.class);
                }
            });
        }

        /**
         * The buttons are static: all wiring is done once in the constructor, so binding has
         * nothing to update.
         */
        @Override
        public void bindData(int position) {

        }

        @Override
        public void bindData(int position, List<Object> payloads) {

        }

        @Override
        public void onItemClick(View v, int position) {

        }
    }

    private class KanShiPinViewHolder extends ItemViewHolder{
        RecyclerView recyclerView;
        KanShiPinAdapter kanShiPinAdapter;

        KanShiPinViewHolder(View itemView) {
            super(itemView);
            Logger.withCallerInfo("KanShiPinViewHolder");
            recyclerView = (RecyclerView) itemView.findViewById(R.id.rv_hot_yuan_chuang);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            kanShiPinAdapter = new KanShiPinAdapter(context, null);

            recyclerView.setAdapter(kanShiPinAdapter);
        }

        @Override
        public void bindData(int position) {
            Logger.withCallerInfo("load 看视频 data");
            // An empty or missing video list leaves the adapter's previous items untouched.
            if(listResponse.kanShiPinList == null || listResponse.kanShiPinList.size() == 0){
                return;
            }
            kanShiPinAdapter.setItems(listResponse.kanShiPinList);
            kanShiPinAdapter.notifyDataSetChanged();
        }

        @Override
        public void bindData(int position, List<Object> payloads) {

        }

        @Override
        public void onItemClick(View v, int position) {

        }
    }

    private class TingYuerViewHolder  extends ItemViewHolder{
        RecyclerView recyclerView;
        BehaviorAdapter tingYuerAdapter;

        TingYuerViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.rv_home_ting_yuer);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            tingYuerAdapter = new BehaviorAdapter(context, null);

            recyclerView.setAdapter(tingYuerAdapter);
        }

        @Override
        public void bindData(int position) {
            Logger.withCallerInfo("load 听育儿 data");
            // This section is driven by a single behaviorType value, not a list. When it is null
            // the adapter keeps its previous state.
            if(listResponse.behaviorType == null){
                return;
            }
            tingYuerAdapter.setBehaviorType(listResponse.behaviorType);
            tingYuerAdapter.notifyDataSetChanged();
        }

        @Override
        public void bindData(int position, List<Object> payloads) {

        }

        @Override
        public void onItemClick(View v, int position) {

        }
    }

    /**
     * Plain footer row with no data to bind and no click handling.
     */
    private class FooterViewHolder extends ItemViewHolder{
        FooterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {

        }

        @Override
        public void bindData(int position, List<Object> payloads) {

        }

        @Override
        public void onItemClick(View v, int position) {

        }
    }
}
