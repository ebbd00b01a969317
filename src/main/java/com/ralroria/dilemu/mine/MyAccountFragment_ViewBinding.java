/*
 * Connects the fragment's @BindView fields to views in an inflated layout. The constructor looks
 * up each required id in the source view and assigns it, casting it to the field's class where
 * needed. unbind clears those fields again.
 */
package com.ralroria.dilemu.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.widgets.CircleImageView;
import com.ralroria.dilemu.lib.widgets.ProgressImageView;

public class MyAccountFragment_ViewBinding<T extends MyAccountFragment>
    implements Unbinder {
    protected T target;

    @UiThread
    public MyAccountFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the field when the id is absent or
        // the view has a different class, so layout mismatches show up at bind time.
        target.mAvatarImageView = Utils
            .findRequiredViewAsType(source, R.id.iv_login_avatar, "field 'mAvatarImageView'",
                CircleImageView.class);
        target.mUserNameView = Utils
            .findRequiredViewAsType(source, R.id.tv_login_username, "field 'mUserNameView'",
                TextView.class);
        // Fields declared as plain View need no cast, so the untyped lookup is enough.
        target.mUnLoginView = Utils.findRequiredView(source, R.id.rl_unlogin, "field 'mUnLoginView'");
        target.mLoginView = Utils.findRequiredView(source, R.id.ll_login, "field 'mLoginView'");
        target.mBabyLayout = Utils
            .findRequiredViewAsType(source, R.id.ll_baby, "field 'mBabyLayout'", LinearLayout.class);
        target.mBabyLoadFailView = Utils
            .findRequiredView(source, R.id.ll_baby_load_fail, "field 'mBabyLoadFailView'");
        target.mLoadingBabyView = Utils
            .findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingBabyView'",
                ProgressImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is cleared at the end of the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mAvatarImageView = null;
        target.mUserNameView = null;
        target.mUnLoginView = null;
        target.mLoginView = null;
        target.mBabyLayout = null;
        target.mBabyLoadFailView = null;
        target.mLoadingBabyView = null;

        // Clearing target last lets the null check above detect a repeated call.
        this.target = null;
    }
}
