/*
 * Shows a list of courses, one full-width row per course, with a preview image, a name and an
 * English name. Rows read from the `courses` list, which stays null until `setCourses` or
 * `addCourses` supplies data. Each row's height is fixed at 9/16 of the screen width. The image
 * URL goes through `OssImageUrl` before the shared Glide `RequestManager` loads it. Tapping a row
 * opens `CourseSectionListActivity` for that course's id and name.
 */
package com.ralroria.dilemu.maker.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.course.CourseSectionListActivity;
import com.ralroria.dilemu.http.model.HttpCourse;
import com.ralroria.dilemu.lib.FooterAdapter;
import com.ralroria.dilemu.lib.ItemViewHolder;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.DensityUtils;
import com.ralroria.dilemu.utils.OssImageUrl;

import java.util.List;

public class CourseListAdapter extends FooterAdapter {

  private Context context;
  private List<HttpCourse> courses;
  private RequestManager requestManager;

  /**
   * Row height in pixels, computed once in the constructor and then applied to every view holder.
   */
  private int imageHeight;

  public CourseListAdapter(Context context, RequestManager requestManager) {
    this.context = context;
    this.requestManager = requestManager;

    // Gives a 16:9 row, truncated by the int cast: a 1080 px screen gives 607.5, stored as 607.
    imageHeight = (int) (DensityUtils.getScreenWidth(context) * 9 / 16f);
  }

  public void setCourses(List<HttpCourse> courses) {
    this.courses = courses;
  }

  /**
   * When no list is held yet, the given list object itself is adopted, so later calls append into
   * the caller's list. Neither this method nor `setCourses` notifies the adapter, so the caller
   * must trigger a redraw.
   */
  public void addCourses(List<HttpCourse> courses) {
    if (this.courses == null) {
      this.courses = courses;
    } else {
      this.courses.addAll(courses);
    }
  }

  @Override protected int getDataCount() {
    // A null list counts as zero rows, so the adapter can be attached before any data arrives.
    return courses == null ? 0 : courses.size();
  }

  @Override protected ItemViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_course_list, parent, false);
    return new CourseViewHolder(view);
  }

  private class CourseViewHolder extends ItemViewHolder {

    private ImageView image;
    private TextView name;
    private TextView nameEnglish;

    private ViewGroup.LayoutParams layoutParams;

    public CourseViewHolder(View itemView) {
      super(itemView);

      image = (ImageView) itemView.findViewById(R.id.iv_course_image);
      name = (TextView) itemView.findViewById(R.id.tv_course_name);
      nameEnglish = (TextView) itemView.findViewById(R.id.tv_course_name_english);

      // Replaces the inflated layout params on the row root with full width by `imageHeight`.
      // Recycled holders keep this size.
      layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight);
      itemView.setLayoutParams(layoutParams);
    }

    @Override public void bindData(int position) {
      HttpCourse course = courses.get(position);

      String courseImageUrl = OssImageUrl.appendFixedHeight404Url(course.previewImage);
      requestManager.load(courseImageUrl).placeholder(R.drawable.default_gray_place_holder).into(image);

      name.setText(course.name);
      nameEnglish.setText(course.nameEnglish);
    }

    @Override public void bindData(int position, List<Object> payloads) {
    }

    @Override public void onItemClick(View view, int position) {
      // Rejects positions outside the list by logging and ignoring the tap, so a stale position
      // cannot throw.
      if(position >= courses.size() || position < 0) {
        Logger.error("position is error:" + position);
        return;
      }
      CourseSectionListActivity.startById(context, courses.get(position).id, courses.get(position).name);
    }
  }
}
