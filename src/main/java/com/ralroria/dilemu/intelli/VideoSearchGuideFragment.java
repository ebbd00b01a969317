/*
 * Builds the search start page: a four-column grid of fixed topic entries read from a string
 * array, and a tag cloud of hot keywords loaded through SearchPresenter. Tapping a grid entry maps
 * its position to a type number and opens EightIntelliListActivity with that number and the
 * entry's title. Tapping a hot tag passes its text to the host VideoSearchActivity's doSearch. The
 * host is held from onAttach until onDetach, and onAttach fails with a cast error if the host is
 * any other activity.
 */
package com.ralroria.dilemu.intelli;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.response.video.VideoListResponse;
import com.ralroria.dilemu.intelli.video.IntelliViewContracts;
import com.ralroria.dilemu.intelli.video.SearchPresenter;
import com.ralroria.dilemu.lib.ItemViewHolder;
import com.ralroria.dilemu.lib.FooterAdapter;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.views.fragments.BasePresenterFragment;
import com.ralroria.dilemu.views.widgets.TagCloudView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoSearchGuideFragment extends BasePresenterFragment<SearchPresenter> implements
        IntelliViewContracts.SearchView {

    /**
     * Icons are indexed by grid position in the same order as searchTags, and bindData reads
     * iconIds[position] for each cell.
     */
    private int[] iconIds = new int[]{R.drawable.ic_search_sxzn, R.drawable.ic_search_yyzn, R.drawable.ic_search_stdj,
            R.drawable.ic_search_yinyzn, R.drawable.ic_search_zwrz, R.drawable.ic_search_rjzn,
            R.drawable.ic_search_zrrz, R.drawable.ic_search_kjzn};
    @BindView(R.id.topic_tag_intelli)
    RecyclerView mRecyclerView;
    @BindView(R.id.topic_tag_view)
    TagCloudView mTagHotView;

    /**
     * Starts empty and is replaced in onActivityCreated by a fixed-size list built from the array
     * resource.
     */
    List<String> searchTags = new ArrayList<>();
    /**
     * Collects every keyword list delivered to showKeywords; the tag listener looks entries up by
     * position here.
     */
    List<String> hotTags = new ArrayList<>();
    private VideoSearchActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a VideoSearchActivity.
        activity = (VideoSearchActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPresenter(new SearchPresenter(this));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_search_guide, container, false);
        // Fills mRecyclerView and mTagHotView through the generated binding, so both can be used
        // from here on.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hot tags arrive later through showKeywords.
        presenter.loadKeywords();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter's count follows this list, so the list is loaded before the adapter is set.
        searchTags = Arrays.asList(getResources().getStringArray(R.array.Search_tag));
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mRecyclerView.setAdapter(new GuideTagAdapter());
        // Lets the grid scroll together with its parent instead of on its own.
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    private void openIntelliList(int position) {
        // Maps the grid position to the intelli type id
        int intelliType = 0;
        switch (position) {
            case 0:
                intelliType = 2;
                break;
            case 1:
                intelliType = 1;
                break;
            case 2:
                intelliType = 4;
                break;
            case 3:
                intelliType = 8;
                break;
            case 4:
                intelliType = 6;
                break;
            case 5:
                intelliType = 5;
                break;
            case 6:
                intelliType = 7;
                break;
            case 7:
                intelliType = 3;
                break;
            default:
                break;
        }

        Bundle intelliExtra = new Bundle();
        intelliExtra.putInt("intelliType", intelliType);
        // The title is the label at the same position as the tapped cell.
        intelliExtra.putString("title", searchTags.get(position));
        ActivityNavigator.startActivity(getContext(), EightIntelliListActivity.class, intelliExtra);
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showKeywords(List<String> hotTags) {
        // The click listener is set again on each call, and tag positions index the accumulated
        // hotTags list.
        this.hotTags.addAll(hotTags);
        mTagHotView.setTags(this.hotTags);
        mTagHotView.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                activity.doSearch(VideoSearchGuideFragment.this.hotTags.get(position));
            }
        });
    }

    @Override
    public void showVideos(VideoListResponse videos) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the host reference so the fragment does not hold the activity after detaching.
        activity = null;
    }

    private class GuideTagAdapter extends FooterAdapter {

        @Override
        protected int getDataCount() {
            return searchTags.size();
        }

        @Override
        protected ItemViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_guide_tag,
                    parent, false);
            return new GuideTagHolder(itemView);
        }

        class GuideTagHolder extends ItemViewHolder {
            ImageView iconView;
            TextView titleView;

            GuideTagHolder(View itemView) {
                super(itemView);
                iconView = (ImageView) itemView.findViewById(R.id.iv_intelli);
                titleView = (TextView) itemView.findViewById(R.id.tv_intelli);
            }

            @Override
            public void bindData(int position) {
                // The same position indexes both iconIds and searchTags.
                iconView.setImageDrawable(ContextCompat.getDrawable(VideoSearchGuideFragment.this.getContext(),
                        iconIds[position]));
                titleView.setText(searchTags.get(position));
            }

            @Override
            public void bindData(int position, List<Object> payloads) {

            }

            @Override
            public void onItemClick(View view, int position) {
                openIntelliList(position);
            }
        }
    }
}
