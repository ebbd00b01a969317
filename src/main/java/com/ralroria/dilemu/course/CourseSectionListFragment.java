/*
 * Lists the contents of a set of course sections in a RecyclerView. newInstance puts the sections
 * and the yule flag into the fragment arguments, and onCreate reads them back. onCreateView binds
 * the RecyclerView. onActivityCreated flattens every section's contents into one list and builds
 * the adapter. A tap opens the video player only for items that carry a video URL.
 */
package com.ralroria.dilemu.course;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.model.HttpCourseSection;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.adapter.listener.OnItemClickListener;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.maker.course.SectionContentAdapter;
import com.ralroria.dilemu.views.activitys.SimpleVideoPlayActivity;

import java.util.ArrayList;
import java.util.List;

public class CourseSectionListFragment extends Fragment implements OnItemClickListener {

    public static final String EXTRA_SECTIONS = "extra_sections";
    public static final String EXTRA_YULE = "extra_yule";

    @BindView(R.id.rv_course_section)
    RecyclerView mRecyclerView;
    private List<HttpCourseSection> sections;
    private SectionContentAdapter adapter;

    /**
     * Passed unchanged to the adapter, which receives it with the content list.
     */
    private boolean yule;

    public static CourseSectionListFragment newInstance(boolean yule, ArrayList<HttpCourseSection> sections) {
        Bundle bundle = new Bundle();
        // Data goes through arguments rather than fields, so it is still available when the system
        // recreates the fragment.
        bundle.putParcelableArrayList(EXTRA_SECTIONS, sections);
        bundle.putBoolean(EXTRA_YULE, yule);
        CourseSectionListFragment fragment = new CourseSectionListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, sections stays null and no adapter is ever set, so the list stays
        // empty.
        if (bundle != null) {
            this.sections = bundle.getParcelableArrayList(EXTRA_SECTIONS);
            this.yule = bundle.getBoolean(EXTRA_YULE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_section_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sections are flattened in order; for example, sections with 3 and 2 contents give 5
        // rows, the first section's three coming first.
        if (sections != null) {
            List contentList = new ArrayList<>();
            for (HttpCourseSection section : sections) {
                contentList.addAll(section.contents);
            }

            Logger.debug("contentListSize=" + contentList.size());

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            mRecyclerView.setLayoutManager(layoutManager);
            // Keeps up to 20 off-screen item views for reuse.
            mRecyclerView.setItemViewCacheSize(20);
            adapter = new SectionContentAdapter(getContext(), yule, contentList, Glide.with(this));
            mRecyclerView.setAdapter(adapter);
            adapter.setItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        Logger.debug("position:" + position);
        // Clicks come only from the adapter's listener set above, so adapter is set here. Items
        // without a video ignore the tap.
        if (!TextUtils.isEmpty(adapter.getContent(position).video)) {
            Bundle bundle = new Bundle();
            // The URL is passed to the player under the extra key video_url.
            bundle.putString("video_url", adapter.getContent(position).video);
            ActivityNavigator.startActivity(getContext(), SimpleVideoPlayActivity.class, bundle);
        }
    }
}
