/*
 * Shows rows of recommended videos under a game video, with one horizontal list per recommendation
 * group in the detail item. onCreate reads the detail from the arguments, and onViewCreated then
 * builds each row into the bound mOuterLink container, so the binding in onCreateView must come
 * first. Tapping a video closes the current activity and opens the player for that video. Tapping
 * a group's "more" entry opens the list screen for that intelli type and closes this one.
 */
package com.ralroria.dilemu.intelli;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.model.HttpVideoDetailItem;
import com.ralroria.dilemu.http.model.HttpVideoRecommend;
import com.ralroria.dilemu.intelli.adapter.RecommendVideoAdapter;
import com.ralroria.dilemu.lib.log.Logger;

public class VideoGameOuterLinkFragment extends Fragment {

    @BindView(R.id.outer_link_line)
    LinearLayout mOuterLink;

    private HttpVideoDetailItem mDetailItem;

    /**
     * The argument key here must match the one onCreate reads back; changing only one of them
     * leaves mDetailItem null.
     */
    public static Fragment newInstance(HttpVideoDetailItem detail) {
        Fragment fragment = new VideoGameOuterLinkFragment();
        Bundle args = new Bundle();
        args.putParcelable("detail", detail);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mDetailItem = args.getParcelable("detail");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_game_outer_link, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Rows are appended in list order, so the first recommendation group appears at the top of
        // the container.
        for (int i = 0; i < mDetailItem.recommend.size(); i++) {
            addRecommendRow(i);
        }
    }

    private void addRecommendRow(int i) {
        final HttpVideoRecommend recommend = mDetailItem.recommend.get(i);
        // A null entry is logged and skipped, leaving no row for it, while later groups are still
        // added.
        if (recommend == null) {
            Logger.withCallerInfo( "recommend is null");
            return;
        }
        RecyclerView recyclerView = new RecyclerView(getContext());
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // Nested scrolling is turned off so this horizontal list takes no part in nested scrolling
        // with an enclosing scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);

        final RecommendVideoAdapter adapter = new RecommendVideoAdapter(getContext(), recommend.intelli, recommend.videos);
        adapter.setListener(new RecommendVideoAdapter.OnRecommendClickListener() {
            @Override
            public void onItemClick(int pos, View view) {
                // The activity may already be gone when a click arrives. finish() only requests
                // closing, so getContext() is still usable for starting the player right after it.
                if (getActivity() != null) {
                    getActivity().finish();
                    // pos indexes recommend.videos, the same list given to the adapter, so the
                    // tapped item's id and title are read from it.
                    VideoPlayActivity.start(getContext(), recommend.videos.get(pos).id, recommend.videos.get(pos).title);
                }
            }

            @Override
            public void onMoreClick(int intelli, String title) {
                Intent intent = new Intent(getContext(), EightIntelliListActivity.class);
                intent.putExtra("intelliType", intelli);
                intent.putExtra("title", title);
                // If the list screen is already in the task, FLAG_ACTIVITY_CLEAR_TOP closes the
                // activities above it rather than stacking another copy on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().finish();
            }
        });
        recyclerView.setAdapter(adapter);
        mOuterLink.addView(recyclerView);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
