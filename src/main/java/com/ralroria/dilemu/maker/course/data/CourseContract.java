/*
 * Declares the view callbacks the course presenters drive: a list view gets a page of courses, and
 * a detail view gets sections, one course or an error text. PuzzleView adds nothing to
 * MessageView.
 */
package com.ralroria.dilemu.maker.course.data;

import com.ralroria.dilemu.http.model.HttpCourse;
import com.ralroria.dilemu.http.response.course.CourseListResponse;
import com.ralroria.dilemu.http.response.course.CourseSectionListResponse;
import com.ralroria.dilemu.lib.MessageView;

public interface CourseContract {

  interface PuzzleView extends MessageView {
  }

  interface CourseListView extends MessageView {
    void showCourseList(CourseListResponse response);
  }

  interface CourseDetailView extends MessageView {
    void showSections(CourseSectionListResponse response);

    void showCourse(HttpCourse course);

    void showError(String msg);
  }
}
