/*
 * Shows pages of behaviour types, each as a banner above a nested list of its behaviours, and
 * opens a type's full list on tap. Refresh and load-more gestures reach onLoad, which sets
 * typePageIndex and asks BehaviorHomePresenter for that page. A successful page comes back through
 * showBehaviorType2List: page 0 replaces items and later pages append to them. One banner height,
 * computed in onCreate, is shared by every row holder and image request.
 */
package com.ralroria.dilemu.spirit;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.model.HttpBehaviorType;
import com.ralroria.dilemu.http.response.behavior.BehaviorType2ListResponse;
import com.ralroria.dilemu.lib.ItemViewHolder;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.lib.util.DensityUtils;
import com.ralroria.dilemu.lib.widgets.PullRecycler;
import com.ralroria.dilemu.lib.widgets.decoration.ListDividerDecoration;
import com.ralroria.dilemu.views.fragments.BaseListFragment;

import java.util.List;

public class BehaviorHomeFragment extends BaseListFragment<HttpBehaviorType> implements SpiritContract.BehaviorType2View {

    private BehaviorHomePresenter presenter;
    /**
     * Zero-based page to request; onLoad moves it before each presenter call, so it names the page
     * in flight.
     */
    private int typePageIndex = 0;
    /**
     * Banner height in pixels. On a 1080px-wide screen at 3x density, 15dp is 45px, and (1080 -
     * 90) * 240 / 690 truncates to 344.
     */
    private int imageHeight;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter keeps this fragment as its view, and a successful load lands in
        // showBehaviorType2List.
        presenter = new BehaviorHomePresenter(this);
        // banner height keeps a 690:240 ratio to the width inside 15dp side margins
        imageHeight = (int) ((DensityUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 15) * 2) * 240f / 690f);
        setPageTitle("BehaviorHomeFragment");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recycler.addItemDecoration(new ListDividerDecoration.Builder(getContext())
                .colorRes(R.color.window_bg)
                .size(20)
                .build());
        // Load-more starts off. showBehaviorType2List turns it on only while fewer items are held than
        // totalCount.
        recycler.setLoadMoreEnabled(false);
        recycler.setRefreshEnabled(true);
        // Both flags are set only after the recycler is configured above, because loadData works
        // through that recycler.
        setUserVisibleHint(true);
        setPrepared(true);
    }

    @Override
    protected void loadData() {
        Logger.debug();
        recycler.refresh();
    }

    private void loadBehaviorTypes() {
        presenter.loadPage(typePageIndex);
    }

    @Override
    public void onLoad(int mode) {
        // mode 2 loads the next page, modes 0 and 1 start again from the first page
        switch (mode) {
            case PullRecycler.STATE_LOADING:
                // Load-more asks for the page after the last one requested, so after pages 0 and 1
                // it requests page 2.
                typePageIndex++;
                break;
            case PullRecycler.STATE_IDLE:
            case PullRecycler.STATE_REFRESHING:
                // Refresh and idle reset to page 0, whose response replaces items instead of
                // appending.
                typePageIndex = 0;
                break;
        }
        loadBehaviorTypes();
    }

    @Override
    public void onRetry() {
        super.onRetry();
        recycler.refresh();
    }

    @Override
    public void showBehaviorType2List(BehaviorType2ListResponse response) {
        setLoaded(true);
        recycler.stopLoading();
        // A totalCount of 0 shows the empty layout and leaves items and the adapter untouched.
        if (response.totalCount == 0) {
            showMessageRes(R.layout.status_empty_behavior);
        }else{
            showContent();
            if (response.pageIndex == 0){
                // Page 0 takes the response's list object itself, so later pages append into that
                // same list.
                items = response.behaviorTypes;
            }else{
                items.addAll(response.behaviorTypes);
            }
            adapter.notifyDataSetChanged();
            // With five per page and totalCount 12, pages 0 and 1 hold 10 items and keep load-more
            // on; page 2 brings 12 and turns it off.
            if (items.size() < response.totalCount){
                recycler.setLoadMoreEnabled(true);
            }else{
                recycler.setLoadMoreEnabled(false);
            }
        }
    }

    @Override
    public void showMessage(String message) {
        // A failed load ends the loading state and shows the network-error view; the message only
        // goes to the log.
        recycler.stopLoading();
        Logger.withCallerInfo(message);
        showNetworkError();
    }

    @Override
    protected ItemViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_behavior_home, parent, false);
        return new BehaviorTypeViewHolder(view);
    }

    /**
     * Each row pairs a banner sized to imageHeight with a nested vertical list, using one
     * BehaviorListAdapter per holder that is reused across binds.
     */
    private class BehaviorTypeViewHolder extends ItemViewHolder{

        ImageView image;
        RecyclerView recyclerView;
        BehaviorListAdapter adapter;

        BehaviorTypeViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.behavior_type_img);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image.getLayoutParams();
            params.height = imageHeight;
            image.setLayoutParams(params);

            recyclerView = (RecyclerView) itemView.findViewById(R.id.item_recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new BehaviorListAdapter(getContext(), null);
            recyclerView.setAdapter(adapter);
        }

        @Override
        public void bindData(int position) {
            final HttpBehaviorType httpBehaviorType = items.get(position);
            // The request adds a resize query built from imageHeight to the type's image URL.
            String url = httpBehaviorType.imageUrl + "?x-oss-process=image/resize,m_mfit,h_" + imageHeight + ",w_" + imageHeight + "/interlace,1/quality,Q_90";
            Glide.with(getActivity())
                    .load(url)
                    .placeholder(R.drawable.default_gray_place_holder)
                    .into(image);
            // The shared nested adapter is repointed and fully redrawn, because a recycled holder
            // may have shown another type.
            adapter.setBehaviors(httpBehaviorType.behaviors);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void bindData(int position, List<Object> payloads) {
        }

        @Override
        public void onItemClick(View v, int position) {
            // The tapped type's id, banner URL and name are passed to BehaviorListActivity under
            // the extra_ keys.
            final HttpBehaviorType data = items.get(position);
            Bundle bundle = new Bundle();
            bundle.putInt("extra_type_id", data.id);
            bundle.putString("extra_type_url", data.imageUrl);
            bundle.putString("extra_name", data.name);
            ActivityNavigator.startActivity(getContext(), BehaviorListActivity.class,bundle);
        }
    }
}
