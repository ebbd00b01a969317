/*
 * Shows recommendation rows for one video detail. newInstance stores the detail item in the
 * fragment arguments under "detail", and onCreate reads it back. onCreateView inflates the layout
 * and binds the title and container views. onViewCreated then adds one horizontal RecyclerView per
 * non-null entry of the detail's recommend list into the bound LinearLayout. Tapping a video
 * finishes the hosting activity and opens VideoPlayActivity for that video; tapping "more" opens
 * EightIntelliListActivity with the type and title, then finishes the host.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.model.HttpVideoDetailItem;
import com.ralroria.dilemu.http.model.HttpVideoRecommend;
import com.ralroria.dilemu.intelli.adapter.RecommendVideoAdapter;
import com.ralroria.dilemu.lib.log.Logger;

public class VideoOuterLinkFragment extends Fragment {

    @BindView(R.id.tv_video_outer_link_title)
    TextView mTitleView;

    @BindView(R.id.outer_link_line)
    LinearLayout mOuterLink;

    private HttpVideoDetailItem videoDetail;

    /**
     * The detail travels in the arguments bundle rather than a field because the framework keeps
     * arguments when it re-creates the fragment, so onCreate can still read it then.
     */
    public static Fragment newInstance(HttpVideoDetailItem videoDetail) {
        VideoOuterLinkFragment fragment = new VideoOuterLinkFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("detail", videoDetail);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Precondition: the fragment must come from newInstance, otherwise getArguments has no
        // bundle and the "detail" key has nothing behind it.
        videoDetail = args.getParcelable("detail");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_video_outer_link, container, false);
        // Fills mTitleView and mOuterLink from root; this must run before onViewCreated touches
        // either field.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitleView.setText("视频推荐");
        // Sections are added by index in list order, so rows stack in mOuterLink in the same order
        // as the list; an empty list leaves only the title.
        for (int i = 0; i < videoDetail.recommend.size(); i++) {
            addRecommendSection(i);
        }
    }

    private void addRecommendSection(int i) {
        HttpVideoRecommend recommend = videoDetail.recommend.get(i);
        // A null entry is logged and skipped, so it produces no row while the entries after it
        // still get theirs.
        if (recommend == null) {
            Logger.withCallerInfo("recommend is null");
        } else {
            // Each section gets its own RecyclerView and layout manager; horizontal orientation
            // lets one recommendation's videos scroll sideways while sections stack vertically in
            // the container.
            RecyclerView recyclerView = new RecyclerView(getContext());
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setNestedScrollingEnabled(false);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            RecommendVideoAdapter adapter = new RecommendVideoAdapter(getContext(), recommend.intelli, recommend.videos);
            adapter.setListener(new RecommendVideoAdapter.OnRecommendClickListener() {
                @Override
                public void onItemClick(int position, View view) {
                    // position indexes recommend.videos, the same list handed to the adapter, so
                    // the tapped item's id and title are used. The current activity is finished
                    // before the new play page starts.
                    if (null != getActivity()) {
                        getActivity().finish();
                        VideoPlayActivity.start(getContext(), recommend.videos.get(position).id, recommend.videos.get(position).title);
                    }
                }

                @Override
                public void onMoreClick(int intelliType, String title) {
                    Intent intent = new Intent(getContext(), EightIntelliListActivity.class);
                    intent.putExtra("intelliType", intelliType);
                    intent.putExtra("title", title);
                    // FLAG_ACTIVITY_CLEAR_TOP makes an existing EightIntelliListActivity in the
                    // task come forward with the activities above it cleared, instead of a second
                    // copy being stacked.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    getActivity().finish();
                }
            });
            recyclerView.setAdapter(adapter);
            mOuterLink.addView(recyclerView);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
