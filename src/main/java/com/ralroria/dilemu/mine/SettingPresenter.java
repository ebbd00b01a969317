/*
 * Requests the settings from the common API and reports the outcome through a ResponseCallback.
 * The response passes through ResultCheckFunction and the RxSchedulers.ioToMain transformer before
 * it reaches onSuccess. Any error goes to an ErrorHandler, whose message is forwarded to onError.
 */
package com.ralroria.dilemu.mine;

import io.reactivex.functions.Consumer;

import com.ralroria.dilemu.base.BaseModel;
import com.ralroria.dilemu.base.ErrorHandler;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.ApiClient;
import com.ralroria.dilemu.http.ResultCheckFunction;
import com.ralroria.dilemu.http.request.SettingRequest;
import com.ralroria.dilemu.http.response.SettingResponse;
import com.ralroria.dilemu.observer.RxSchedulers;

public class SettingPresenter extends BaseModel {

	public void loadSettings(final ResponseCallback<SettingResponse> callback) {
		SettingRequest request = new SettingRequest();
		request.platform = 0;
		// The subscription is handed to addDisposable so the BaseModel base class keeps hold of
		// it.
		addDisposable(ApiClient.getInstance().createCommonApi()
				.getSettings(request)
				.map(new ResultCheckFunction<SettingResponse>())
				.compose(RxSchedulers.ioToMain())
				.subscribe(new Consumer<SettingResponse>() {
					@Override
					public void accept(SettingResponse response) {
						callback.onSuccess(response);
					}
				}, new ErrorHandler() {
					@Override
					protected void showError(String msg) {
						callback.onError(msg);
					}
				}));
	}
}
