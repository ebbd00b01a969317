/*
 * Declares the task screen's three roles. BaseTaskPresenter pairs its view with a new
 * TaskModelImpl. The presenter's loadTasks takes no arguments, while the model's version reports
 * back through a ResponseCallback.
 */
package com.ralroria.dilemu.mine.task;

import com.ralroria.dilemu.base.BaseModel;
import com.ralroria.dilemu.base.BasePresenter;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.response.task.TaskListResponse;
import com.ralroria.dilemu.lib.MessageView;

public interface TaskContract {

    interface TaskView extends MessageView {
        void showLoading();

        void showTasks(TaskListResponse response);

        void onModifySuccess();
    }

    abstract class BaseTaskPresenter extends BasePresenter<TaskView, TaskModel> {
        public BaseTaskPresenter(TaskView view) {
            // Each presenter builds its own TaskModelImpl; callers cannot supply a different
            // model.
            super(view,new TaskModelImpl());
        }

        /**
         * Package-private and argument-free; the result reaches the view through showTasks.
         */
        abstract void loadTasks();
    }

    abstract class TaskModel extends BaseModel {
        /**
         * Must report each request through exactly one of the callback's success or failure
         * methods.
         */
        abstract void loadTasks(ResponseCallback<TaskListResponse> callback);
    }

}
