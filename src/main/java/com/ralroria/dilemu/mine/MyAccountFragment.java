/*
 * Shows the account tab: a logged-in or logged-out header, then a row of baby cards followed by an
 * add button. reloadBabies asks the presenter for the child list, and the BabyListView callbacks
 * rebuild the row from mChildren. EventBus events for login, registration, profile edits and baby
 * add, edit or delete keep the header and row in step, mostly without a full reload. A child's
 * list index, its card's view id and its position in mBabyLayout are kept equal, so a card click
 * can look up its child directly.
 */
package com.ralroria.dilemu.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.dao.UserChildHelper;
import com.ralroria.dilemu.data.events.AddBabyEvent;
import com.ralroria.dilemu.data.events.BabyChangeEvent;
import com.ralroria.dilemu.data.events.LoginEvent;
import com.ralroria.dilemu.data.events.RegisterEvent;
import com.ralroria.dilemu.data.events.TaskEvent;
import com.ralroria.dilemu.data.events.UserInfoChangeEvent;
import com.ralroria.dilemu.http.model.HttpChild;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.lib.util.DensityUtils;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.lib.widgets.CircleImageView;
import com.ralroria.dilemu.lib.widgets.ProgressImageView;
import com.ralroria.dilemu.mine.baby.BabyAddActivity;
import com.ralroria.dilemu.mine.baby.BabyDetailActivity;
import com.ralroria.dilemu.mine.favorite.FavoriteActivity;
import com.ralroria.dilemu.mine.invite.MyInviteCodeActivity;
import com.ralroria.dilemu.mine.task.MyTaskActivity;
import com.ralroria.dilemu.mine.userinfo.UserInfoActivity;
import com.ralroria.dilemu.model.Child;
import com.ralroria.dilemu.model.User;
import com.ralroria.dilemu.utils.AppHelper;
import com.ralroria.dilemu.views.widgets.CustomBabyItemLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyAccountFragment extends Fragment implements View.OnClickListener, MyAccountContract.BabyListView {

    /**
     * Number of baby slots in the row. At this count or more, addAddBabyButton adds no button. The
     * delete and add handlers also change their behaviour when the row reaches it.
     */
    private static final int MAX_BABY_COUNT = 4;
    @BindView(R.id.iv_login_avatar)
    CircleImageView mAvatarImageView;
    @BindView(R.id.tv_login_username)
    TextView mUserNameView;

    @BindView(R.id.rl_unlogin)
    View mUnLoginView;
    @BindView(R.id.ll_login)
    View mLoginView;
    @BindView(R.id.ll_baby)
    LinearLayout mBabyLayout;

    @BindView(R.id.ll_baby_load_fail)
    View mBabyLoadFailView;

    /**
     * Given this fragment, which implements the BabyListView callbacks onBabyListLoaded and
     * onBabyLoadFailed.
     */
    private ChildListPresenter mPresenter;

    /**
     * Null until the first successful load; after that the same list instance is cleared and
     * refilled. Index i matches the card at position i in mBabyLayout and that card's view id.
     */
    private List<HttpChild> mChildren;

    @BindView(R.id.loading_view)
    ProgressImageView mLoadingBabyView;
    /**
     * One Glide request manager tied to this fragment, reused for the header avatar and every baby
     * card, and destroyed in onDestroy.
     */
    private RequestManager mGlideManager;

    public static MyAccountFragment newInstance() {
        Logger.debug();
        return new MyAccountFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers run for the
        // whole fragment lifetime, not only while the view is on screen.
        EventBus.getDefault().register(this);
        mPresenter = new ChildListPresenter(this);
        mGlideManager = Glide.with(this);
    }

    private static final int VIEW_TYPE_ITEM = 3;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_account, container, false);
        // Fills the @BindView fields; onViewCreated and every later method use them, so this must
        // run before the view is returned.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The reload, logged-out avatar, settings icon and three settings rows all route to
        // onClick, which switches on the view id.
        view.findViewById(R.id.tv_reload_baby).setOnClickListener(this);
        view.findViewById(R.id.iv_unlogin_avatar).setOnClickListener(this);
        mAvatarImageView.setOnClickListener(this);
        view.findViewById(R.id.setting_item_favorite).setOnClickListener(this);
        view.findViewById(R.id.setting_item_invite).setOnClickListener(this);
        view.findViewById(R.id.setting_item_task).setOnClickListener(this);
        view.findViewById(R.id.iv_setting).setOnClickListener(this);
        mLoadingBabyView.setColor(Color.GRAY);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the initial header from the stored user; when a user exists, updateUserState also
        // starts the baby load.
        if (UserChildHelper.hasCurrentUser()) {
            updateUserState(UserChildHelper.getCurrentUser());
        } else {
            updateUserState(null);
        }
    }

    private void reloadBabies() {
        Logger.debug();
        // The spinner is shown before the request; onBabyListLoaded and onBabyLoadFailed both hide
        // it again.
        mLoadingBabyView.show();
        mPresenter.loadBabies();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        Logger.debug();
        // A null userInfo, as posted by SettingActivity on logout, switches to the logged-out
        // layout and empties the baby row.
        updateUserState(event.userInfo);
    }

    @Subscribe
    public void onRegisterEvent(RegisterEvent event) {
        Logger.debug();
        reloadBabies();
        updateUserState(event.userInfo);
    }

    // type 1 removes the baby at the position, type 0 updates it
    @Subscribe
    public void onBabyChangeEvent(BabyChangeEvent event) {
        Logger.debug();
        if (event.type == BabyChangeEvent.CODE_BABY_DELETE) {
            // A full row of four means no add button was showing. The flag is taken before removal
            // so the button can be put back. Example: 4 babies, delete position 1 leaves 3 cards
            // with ids 0, 1, 2, then the button is appended with id 3.
            boolean needAddBabyButton = mChildren.size() == MAX_BABY_COUNT;
            mChildren.remove(event.position);
            mBabyLayout.removeViewAt(event.position);
            // Cards after the removed one shift left, so their ids are renumbered to match the
            // list index that openBabyDetail reads.
            refreshBabyIds();
            if (needAddBabyButton)
                addAddBabyButton();
        } else if (event.type == BabyChangeEvent.CODE_BABY_MODITY) {
            updateBabyItem(event.position, event.child);
        }
    }

    @Subscribe
    public void onBabyAddEvent(AddBabyEvent event) {
        // Without a loaded list the row cannot be extended, so the whole list is loaded again.
        if (mChildren == null) {
            mBabyLoadFailView.setVisibility(View.GONE);
            reloadBabies();
            return;
        }
        addBabyItem(event.child);
    }

    @Subscribe
    public void onUserInfoChangeEvent(UserInfoChangeEvent userInfoChangeEvent) {
        String userName = userInfoChangeEvent.nickName;
        String avatarUrl = userInfoChangeEvent.avatarUrl;
        // Only non-empty fields overwrite the header, so an event carrying just a new avatar keeps
        // the current name.
        if (!TextUtils.isEmpty(userName)) {
            mUserNameView.setText(userName);
        }
        if (!TextUtils.isEmpty(avatarUrl)) {
            mGlideManager.load(avatarUrl).placeholder(R.drawable.default_gray_place_holder).error(R.drawable.ic_head_default_small).dontAnimate().into(mAvatarImageView);
        }
    }

    private void updateUserState(User user) {
        if (user == null) {
            mLoginView.setVisibility(View.GONE);
            mUnLoginView.setVisibility(View.VISIBLE);
            if (mChildren != null) {
                mChildren.clear();
            }
            mBabyLayout.removeAllViews();
        } else {
            mLoginView.setVisibility(View.VISIBLE);
            mUnLoginView.setVisibility(View.GONE);
            // Falls back to the phone number when no user name is set.
            if (TextUtils.isEmpty(user.getUserName())) {
                mUserNameView.setText(user.getPhone());
            } else {
                mUserNameView.setText(user.getUserName());
            }
            mGlideManager.load(user.getAvatarUrl()).placeholder(R.drawable.default_gray_place_holder).error(R.drawable.ic_head_default_small).dontAnimate().into(mAvatarImageView);
            // Hides any earlier failure panel before starting a fresh load of this user's babies.
            mBabyLoadFailView.setVisibility(View.GONE);
            reloadBabies();
        }
    }

    @Subscribe
    public void onTaskEvent(TaskEvent successEvent) {
        // Two independent checks; a type matching neither opens nothing.
        if (successEvent.mType == TaskEvent.USERINFO_TASK) {
            ActivityNavigator.startActivity(getContext(), UserInfoActivity.class);
        }
        if (successEvent.mType == TaskEvent.BABYINFO_TASK) {
            ActivityNavigator.startActivity(getContext(), BabyAddActivity.class);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_setting:
                ActivityNavigator.startActivity(getContext(), SettingActivity.class);
                break;
            case R.id.iv_unlogin_avatar:
                AppHelper.openLoginPage(getContext());
                break;
            case R.id.iv_login_avatar:
                ActivityNavigator.startActivity(getContext(), UserInfoActivity.class);
                break;
            case R.id.tv_reload_baby:
                mBabyLoadFailView.setVisibility(View.GONE);
                reloadBabies();
                break;
            case R.id.setting_item_favorite:
                // Favorites, invite code and tasks need a stored user; without one the login page
                // opens instead.
                if (UserChildHelper.hasCurrentUser()) {
                    ActivityNavigator.startActivity(getContext(), FavoriteActivity.class);
                } else {
                    AppHelper.openLoginPage(getContext());
                }

                break;
            case R.id.setting_item_invite:
                if (UserChildHelper.hasCurrentUser()) {
                    ActivityNavigator.startActivity(getContext(), MyInviteCodeActivity.class);
                } else {
                    AppHelper.openLoginPage(getContext());
                }
                break;
            case R.id.setting_item_task:
                if (UserChildHelper.hasCurrentUser()) {
                    ActivityNavigator.startActivity(getContext(), MyTaskActivity.class);
                } else {
                    AppHelper.openLoginPage(getContext());
                }
                break;

        }
    }

    @Override
    public void onBabyListLoaded(List<HttpChild> childList) {
        // A null result is treated as an empty list, which still renders the add button.
        if (childList == null) {
            childList = new ArrayList<>();
        }
        Logger.withCallerInfo("childList.size=" + childList.size());
        // Server children are written locally only when the current user has none stored yet, so
        // an existing local list is not overwritten here.
        if (childList.size() > 0) {
            List<Child> children = UserChildHelper.getCurrentUserChildren();
            if (children == null || children.size() == 0) {
                UserChildHelper.saveChildrenForCurrentUser(childList);
            }
        }
        // The first load adopts the given list; later loads copy into the existing instance, so
        // mChildren keeps the same reference.
        if (mChildren == null) {
            mChildren = childList;
        } else {
            mChildren.clear();
            mChildren.addAll(childList);
        }
        mLoadingBabyView.hide();
        mBabyLoadFailView.setVisibility(View.GONE);
        showBabies();
    }

    @Override
    public void onBabyLoadFailed(String errorMsg) {
        Logger.withCallerInfo(errorMsg);
        mLoadingBabyView.hide();
        // The failure panel holds the reload button that onClick handles under tv_reload_baby.
        mBabyLoadFailView.setVisibility(View.VISIBLE);
        ToastUtils.show(getContext(), errorMsg);
    }

    private void showBabies() {
        Logger.debug();
        // The row is rebuilt from scratch, so earlier cards and any add button are dropped first.
        mBabyLayout.removeAllViews();
        if (mChildren == null || mChildren.size() == 0) {
            addAddBabyButton();
            return;
        }
        Logger.withCallerInfo("babysize=" + mChildren.size());
        // Each slot is a quarter of the screen width after an 8-unit margin on both sides.
        // Example: on a 1080 px screen where dp2px returns 24, each slot is (1080 − 48) / 4 = 258
        // px.
        float containerWidth = DensityUtils.getScreenWidth(getContext());
        containerWidth -= (float) DensityUtils.dp2px(getContext(), 8) * 2;
        float childWidth = containerWidth / 4.0f;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) childWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < mChildren.size(); ++i) {
            CustomBabyItemLayout babyItemLayout = new CustomBabyItemLayout(getContext());

            babyItemLayout.loadAvatar(mGlideManager, mChildren.get(i).avatarUrl, mChildren.get(i).gender);
            babyItemLayout.setName(mChildren.get(i).name);
            babyItemLayout.setAge(mChildren.get(i).birthday);
            // The view id is the list index; the click listener passes it to openBabyDetail to
            // find the child.
            babyItemLayout.setId(i);
            if (i == 0) {
                babyItemLayout.setPadding(0, 0, 0, 0);
            } else {
                babyItemLayout.setPadding(0, 0, 0, 0);
            }
            babyItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openBabyDetail(v.getId());
                }
            });
            babyItemLayout.setLayoutParams(layoutParams);
            mBabyLayout.addView(babyItemLayout);
        }
        // Appended after all cards, so when present it is the last view; addBabyItem relies on
        // that position.
        addAddBabyButton();
    }

    /**
     * Appends the child to mChildren and places its card where the add button sits, assuming the
     * button is the last view in mBabyLayout.
     */
    private void addBabyItem(Child child) {
        mChildren.add(child.toHttpChild());
        float containerWidth = DensityUtils.getScreenWidth(getContext());
        containerWidth -= (float) DensityUtils.dp2px(getContext(), 8) * 2;
        float childWidth = containerWidth / 4.0f;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) childWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // count includes the add button, so with n babies and the button showing it is n + 1.
        int count = mBabyLayout.getChildCount();
        CustomBabyItemLayout babyItemLayout = new CustomBabyItemLayout(getContext());
        babyItemLayout.loadAvatar(mGlideManager, child.getAvatarUrl(), child.getGender());
        babyItemLayout.setName(child.getName());
        babyItemLayout.setAge(child.getBirthday());

        babyItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBabyDetail(v.getId());
            }
        });
        babyItemLayout.setLayoutParams(layoutParams);
        // the last view is the add button; when the row is full it is replaced by the new baby
        if (count == MAX_BABY_COUNT) {
            // Example: with 3 babies count is 4, so the button at index 3 is removed and the new
            // card takes index 3 and id 3, filling the row.
            mBabyLayout.removeViewAt(count - 1);
            mBabyLayout.addView(babyItemLayout);
            babyItemLayout.setId(count - 1);
        } else {
            // Example: 1 baby plus the button gives count 2, so the new card goes to index 1 with
            // id 1 and the button moves to index 2.
            mBabyLayout.addView(babyItemLayout, count - 1);
            babyItemLayout.setId(count - 1);
        }
    }

    private void updateBabyItem(int position, Child child) {
        // Replaces the list entry and refreshes the existing card in place. position must be a
        // valid index into both mChildren and mBabyLayout.
        mChildren.set(position, child.toHttpChild());

        CustomBabyItemLayout babyItemLayout = (CustomBabyItemLayout) mBabyLayout.getChildAt(position);
        babyItemLayout.loadAvatar(mGlideManager, child.getAvatarUrl(), child.getGender());
        babyItemLayout.setName(child.getName());
        babyItemLayout.setAge(child.getBirthday());
    }

    private void addAddBabyButton() {
        float containerWidth = DensityUtils.getScreenWidth(getContext());
        containerWidth -= (float) DensityUtils.dp2px(getContext(), 8) * 2;
        float childWidth = containerWidth / 4.0f;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) childWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Returns without adding anything once the list holds four or more children.
        if (mChildren.size() >= MAX_BABY_COUNT) {
            return;
        }
        CustomBabyItemLayout addButton = new CustomBabyItemLayout(getContext(), true);
        // Its id equals the next free list index, the position a new baby would take.
        addButton.setId(mChildren.size());
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivity(getContext(), BabyAddActivity.class);
            }
        });
        addButton.setLayoutParams(layoutParams);
        mBabyLayout.addView(addButton);
    }

    private void refreshBabyIds() {
        // Renumbers every child view, the add button included, to its current position in the
        // layout.
        int count = mBabyLayout.getChildCount();
        for (int i = 0; i < count; ++i) {
            mBabyLayout.getChildAt(i).setId(i);
        }
    }

    @Override
    public void showMessage(String messages) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void openBabyDetail(int position) {
        Bundle bundle = new Bundle();
        // position is the card's view id, which equals its index in mChildren. The child's id,
        // that position and the total count go to the detail screen as extras.
        bundle.putSerializable("extra_child_id", mChildren.get(position).id);
        bundle.putInt("position", position);
        bundle.putInt("extra_child_count", mChildren.size());
        ActivityNavigator.startActivity(getContext(), BabyDetailActivity.class, bundle);
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug();
        // Pairs with the registration in onCreate. The Glide manager is shut down and dropped so
        // no later load can target this fragment.
        EventBus.getDefault().unregister(this);
        mGlideManager.onDestroy();
        mGlideManager = null;
    }


}
