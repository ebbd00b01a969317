/*
 * Forwards a page request to CourseModel and routes the outcome: a CourseListResponse goes to the
 * view's showCourseList, and error text goes to showMessage inherited from BasePresenter.
 */
package com.ralroria.dilemu.maker.course.data;

import com.ralroria.dilemu.base.BasePresenter;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.response.course.CourseListResponse;

public class CourseListPresenter extends BasePresenter<CourseContract.CourseListView, CourseModel> {

  public CourseListPresenter(CourseContract.CourseListView view) {
    super(view, new CourseModel());
  }

  /**
   * pageIndex is passed through unchanged; the model fixes the page size at 10.
   */
  public void loadCourseList(int pageIndex) {
    getModel().requestCourseList(pageIndex, new ResponseCallback<CourseListResponse>() {
      @Override
      public void onError(@org.jetbrains.annotations.NotNull String message) {
        showMessage(message);
      }

      @Override
      public void onSuccess(CourseListResponse result) {
        getView().showCourseList(result);
      }
    });
  }
}
