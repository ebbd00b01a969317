/*
 * Shows every content item of a course's sections as one vertical list and opens a video player
 * when a video item is tapped. `newInstance` puts the sections and the yule flag into the fragment
 * arguments. `onCreate` reads them back, and `onCreateView` binds `mRecyclerView`.
 * `onActivityCreated` then builds a `SectionContentAdapter` over the flattened contents. The
 * adapter forwards taps to `onItemClick` here, which looks the item up again by its position.
 */
package com.ralroria.dilemu.maker.course;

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
import com.ralroria.dilemu.http.model.HttpCourseSectionContent;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.adapter.listener.OnItemClickListener;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.views.activitys.SimpleVideoPlayActivity;

import java.util.ArrayList;
import java.util.List;

public class CourseSectionListFragment extends Fragment implements OnItemClickListener {

  public static final String EXTRA_SECTIONS = "extra_sections";
  public static final String EXTRA_YULE = "extra_yule";

  @BindView(R.id.rv_course_section) RecyclerView mRecyclerView;

  private List<HttpCourseSection> sections;
  private SectionContentAdapter adapter;
  private boolean yule;

  /**
   * Sections travel as a parcelable array list, so `HttpCourseSection` must be `Parcelable` and
   * the list survives fragment re-creation through the arguments bundle.
   */
  public static CourseSectionListFragment newInstance(boolean yule,
      ArrayList<HttpCourseSection> sections) {
    Bundle args = new Bundle();
    args.putParcelableArrayList(EXTRA_SECTIONS, sections);
    args.putBoolean(EXTRA_YULE, yule);
    CourseSectionListFragment fragment = new CourseSectionListFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    // Without arguments, `sections` stays null and `yule` stays false, so `onActivityCreated`
    // returns early and the list stays empty.
    if (bundle != null) {
      sections = bundle.getParcelableArrayList(EXTRA_SECTIONS);
      yule = bundle.getBoolean(EXTRA_YULE);
    }
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_course_section_list, container, false);
    // Binding must happen here, because `onActivityCreated` uses `mRecyclerView` and runs after
    // the view is created.
    ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Missing sections leave the RecyclerView with no adapter. `onItemClick` is only reached
    // through the adapter, so `adapter` is never dereferenced while null.
    if (sections == null) {
      return;
    }

    // Flatten the contents of all sections into one list
    List<HttpCourseSectionContent> contentList = new ArrayList<>();
    for (HttpCourseSection section : sections) {
      // Each section's `contents` must be non-null, because `addAll` would throw on null. Items
      // keep section order and then their order within each section.
      contentList.addAll(section.contents);
    }

    Logger.info("contentListSize=" + contentList.size());

    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    mRecyclerView.setLayoutManager(layoutManager);
    // Keeps up to 20 off-screen item views before they go back to the recycled pool, which cuts
    // rebinds and image reloads while scrolling back and forth.
    mRecyclerView.setItemViewCacheSize(20);
    // `Glide.with(this)` ties image requests to this fragment's lifecycle, so loads pause or clear
    // with it.
    adapter = new SectionContentAdapter(getContext(), yule, contentList, Glide.with(this));
    mRecyclerView.setAdapter(adapter);
    adapter.setItemClickListener(this);
  }

  @Override public void onItemClick(int position, View view) {
    Logger.info("position:" + position);
    // The position comes from the adapter, which forwards only contentType 2 items. An item with a
    // null or empty `video` still does nothing, and any other item's URL goes to the player under
    // the key "video_url".
    if (!TextUtils.isEmpty(adapter.getContent(position).video)) {
      Bundle bundle = new Bundle();
      bundle.putString("video_url", adapter.getContent(position).video);
      ActivityNavigator.startActivity(getContext(), SimpleVideoPlayActivity.class, bundle);
    }
  }
}
