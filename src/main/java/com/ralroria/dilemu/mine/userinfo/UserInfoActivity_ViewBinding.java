/*
 * Wires UserInfoActivity's six layout views into its fields and sends clicks on five of them to
 * the matching handler; unbind reverses this. The user id TextView is only looked up and typed: it
 * gets no listener and no private field. Each clickable view is also kept in a private field, so
 * unbind can remove its listener after nulling the activity's fields. target is nulled last, which
 * makes a second unbind throw.
 */
package com.ralroria.dilemu.mine.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.widgets.CircleImageView;
import com.ralroria.dilemu.lib.widgets.SettingItemView;

public class UserInfoActivity_ViewBinding<T extends UserInfoActivity> implements Unbinder {
    /**
     * Null after unbind; unbind uses this to detect that bindings were already cleared.
     */
    protected T target;
    /**
     * These fields keep the clickable views reachable for unbind after the activity's own fields
     * are cleared.
     */
    private View phoneView;

    private View nameView;
    private View birthdayView;
    private View genderView;
    private View avatarView;

    @UiThread
    public UserInfoActivity_ViewBinding(T target, View source) {
        this.target = target;

        View view;
        // Throws if source lacks this id; the description names both the field and the click
        // method it serves.
        view = Utils.findRequiredView(source, R.id.civ_user_head, "field 'mAvatarImageView' and method 'onHeadClick'");
        // The cast checks that the avatar view really is a CircleImageView before it is stored in
        // the activity.
        target.mAvatarImageView = Utils.castView(view, R.id.civ_user_head, "field 'mAvatarImageView'", CircleImageView.class);
        avatarView = view;
        // The debouncing listener drops a repeat tap that arrives before the previous one is
        // handled, so one double tap opens one preview.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHeadClick();
            }
        });

        // Lookup and cast are done in one step, because this view has no click handler and needs
        // no stored reference.
        target.mUserIdView = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'mUserIdView'", TextView.class);

        view = Utils.findRequiredView(source, R.id.siv_username, "field 'mUserNameView' and method 'onUserNameClick'");
        // The name row must be a SettingItemView, since the activity calls setSummaryText on it.
        target.mUserNameView = Utils.castView(view, R.id.siv_username, "field 'mUserNameView'", SettingItemView.class);
        nameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUserNameClick();
            }
        });

        // The birthday row follows the same lookup, cast, store and listener steps as the name
        // row.
        view = Utils.findRequiredView(source, R.id.siv_user_birthday, "field 'mUserBirthdayView' and method 'onBirthdayItemClick'");
        target.mUserBirthdayView = Utils.castView(view, R.id.siv_user_birthday, "field 'mUserBirthdayView'", SettingItemView.class);
        birthdayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBirthdayItemClick();
            }
        });

        // The gender row is wired the same way, with clicks going to onGenderItemClick.
        view = Utils.findRequiredView(source, R.id.siv_user_gender, "field 'mUserGenderView' and method 'onGenderItemClick'");
        target.mUserGenderView = Utils.castView(view, R.id.siv_user_gender, "field 'mUserGenderView'", SettingItemView.class);
        genderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGenderItemClick();
            }
        });

        // The phone row is wired the same way, with clicks going to onPhoneItemClick.
        view = Utils.findRequiredView(source, R.id.siv_user_phone, "field 'mUserPhoneNumberView' and method 'onPhoneItemClick'");
        target.mUserPhoneNumberView = Utils.castView(view, R.id.siv_user_phone, "field 'mUserPhoneNumberView'", SettingItemView.class);
        phoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPhoneItemClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of the first unbind, so any second call lands here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After this, the activity holds no views; loadAvatar checks mAvatarImageView for null
        // because of it.
        target.mAvatarImageView = null;
        target.mUserIdView = null;
        target.mUserNameView = null;
        target.mUserBirthdayView = null;
        target.mUserGenderView = null;
        target.mUserPhoneNumberView = null;

        // Each listener is removed so the views no longer reach the activity through the anonymous
        // click classes.
        avatarView.setOnClickListener(null);
        avatarView = null;
        nameView.setOnClickListener(null);
        nameView = null;
        birthdayView.setOnClickListener(null);
        birthdayView = null;
        genderView.setOnClickListener(null);
        genderView = null;
        phoneView.setOnClickListener(null);
        phoneView = null;

        // Cleared last so the guard above rejects any further unbind.
        this.target = null;
    }
}
