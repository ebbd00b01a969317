/*
 * Requests the task list from TaskApi and passes the response, or an error message, to the given
 * ResponseCallback.
 */
package com.ralroria.dilemu.mine.task;

import io.reactivex.functions.Consumer;

import com.ralroria.dilemu.base.ErrorHandler;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.ApiClient;
import com.ralroria.dilemu.http.BaseRequest;
import com.ralroria.dilemu.http.ResultCheckFunction;
import com.ralroria.dilemu.http.api.TaskApi;
import com.ralroria.dilemu.http.response.task.TaskListResponse;
import com.ralroria.dilemu.observer.RxSchedulers;

class TaskModelImpl extends TaskContract.TaskModel {

    @Override
    void loadTasks(final ResponseCallback<TaskListResponse> callback) {
        // The subscription is handed to addDisposable so BaseModel keeps hold of it rather than
        // dropping it.
        addDisposable(ApiClient.getInstance()
                .createService(TaskApi.class)
                .listTasks(new BaseRequest())
                .map(new ResultCheckFunction<TaskListResponse>())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<TaskListResponse>() {
                    @Override
                    public void accept(TaskListResponse response) {
                        callback.onSuccess(response);
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String message) {
                        callback.onFailure(message);
                    }
                }));
    }
}
