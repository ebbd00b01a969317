/*
 * Presenter for the puzzle screen that joins a CourseContract.PuzzleView to a new CourseModel
 * through BasePresenter, adding no behaviour of its own.
 */
package com.ralroria.dilemu.maker.course.pintu;

import com.ralroria.dilemu.base.BasePresenter;
import com.ralroria.dilemu.maker.course.data.CourseContract;
import com.ralroria.dilemu.maker.course.data.CourseModel;

public class PuzzlePresenter extends BasePresenter<CourseContract.PuzzleView, CourseModel> {
    public PuzzlePresenter(CourseContract.PuzzleView view) {
        super(view, new CourseModel());

    }
}
