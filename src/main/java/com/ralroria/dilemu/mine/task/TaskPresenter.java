/*
 * Forwards the activity's load request to the model and routes the outcome back: success goes to
 * the view's showTasks, and failure goes to the inherited showMessage.
 */
package com.ralroria.dilemu.mine.task;

import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.response.task.TaskListResponse;

import org.jetbrains.annotations.NotNull;

class TaskPresenter extends TaskContract.BaseTaskPresenter {

    TaskPresenter(TaskContract.TaskView view) {
        super(view);
    }

    @Override
    void loadTasks() {
        getModel().loadTasks(new ResponseCallback<TaskListResponse>() {
            @Override
            public void onFailure(@NotNull String message) {
                // Failure goes through the presenter's own inherited showMessage rather than
                // through a view method.
                showMessage(message);
            }

            @Override
            public void onSuccess(TaskListResponse response) {
                // The response is passed on as received; the view decides how each flag is shown.
                getView().showTasks(response);
            }
        });
    }
}
