/*
 * Connects TimelineListFragment to its layout: the constructor finds four required views by id,
 * casts them into the fragment's fields and routes clicks on the send view to sendComment. unbind
 * clears those fields and the click listener; a second call throws IllegalStateException.
 */
package com.ralroria.dilemu.timeline;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.widgets.PullRecycler;

public class TimelineListFragment_ViewBinding<T extends TimelineListFragment> implements Unbinder {
	protected T target;

	/**
	 * Kept so that unbind can remove the click listener it set.
	 */
	private View commentSendView;

	@UiThread
	public TimelineListFragment_ViewBinding(final T target, View source) {
		this.target = target;

		target.mPullRecycler = Utils.findRequiredViewAsType(source, R.id.pullRecycler_timeline, "field 'mPullRecycler'", PullRecycler.class);
		target.mCommentEt = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'mCommentEt'", EditText.class);
		View view;
		view = Utils.findRequiredView(source, R.id.tv_comment_send, "field 'mSendView' and method 'sendComment'");
		target.mSendView = Utils.castView(view, R.id.tv_comment_send, "field 'mSendView'", TextView.class);
		commentSendView = view;
		// DebouncingOnClickListener drops rapid repeat clicks, so one tap calls sendComment once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.sendComment();
			}
		});
		target.mButtomLine = Utils.findRequiredViewAsType(source, R.id.ll_buttom_input, "field 'mButtomLine'", LinearLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// target is null only after an earlier unbind.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mPullRecycler = null;
		target.mCommentEt = null;
		target.mSendView = null;
		target.mButtomLine = null;

		commentSendView.setOnClickListener(null);
		commentSendView = null;

		this.target = null;
	}
}
