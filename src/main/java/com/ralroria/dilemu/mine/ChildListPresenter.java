/*
 * Fetches the child list through a new ChildModelImpl on each loadBabies call and passes either
 * the list or the error message on to the view.
 */
package com.ralroria.dilemu.mine;

import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.model.HttpChild;
import com.ralroria.dilemu.mine.baby.presenter.ChildModelImpl;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class ChildListPresenter extends MyAccountContract.BabyListPresenter {
	ChildListPresenter(MyAccountContract.BabyListView view) {
		super(view);
	}

	@Override
	void loadBabies() {
		ChildModelImpl childModel = new ChildModelImpl();
		childModel.getChildList(new ResponseCallback<List<HttpChild>>() {
			@Override
			public void onSuccess(List<HttpChild> response) {
				// The reply arrives later, so the view may be detached by then; the null check
				// drops the result instead of calling into a missing view.
				if (getView() != null) {
					getView().onBabyListLoaded(response);
				}
			}

			@Override
			public void onError(@NotNull String errorMsg) {
				if (getView() != null) {
					getView().onBabyLoadFailed(errorMsg);
				}
			}
		});
	}
}
