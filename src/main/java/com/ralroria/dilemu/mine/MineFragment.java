/*
 * Drives the "mine" tab: it switches between a signed-in header (name and avatar) and a signed-out
 * header, and shows the current user's children as a row of equal-width items followed by a "+"
 * add button. Children arrive through the ChildListPresenter callbacks onBabyListLoaded and
 * onBabyLoadFailed, and EventBus events for login, register, child add, modify and delete, user
 * info and tasks change the same state. babyList and the item views in mBabyLayout are kept in the
 * same order, and each child item's view id equals its list index so that click handlers can find
 * the child. onActivityCreated marks the fragment prepared for the lazy base class, and loadData
 * then fills the header and, for a signed-in user, starts the child load.
 */
package com.ralroria.dilemu.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.ralroria.dilemu.views.fragments.BaseLazyFragment;
import com.ralroria.dilemu.views.widgets.CustomBabyItemLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the click listener for the header and settings items and as the view that
 * ChildListPresenter reports back to.
 */
public class MineFragment extends BaseLazyFragment implements View.OnClickListener, MyAccountContract.BabyListView {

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
    @BindView(R.id.loading_view)
    ProgressImageView mLoadingBabyView;

    /**
     * Glide requests tied to this fragment; the manager is released and nulled in onDestroy.
     */
    private RequestManager glideManager;
    private ChildListPresenter presenter;

    /**
     * Null until the first successful load, after which the same instance is cleared and refilled;
     * entry i matches child view i of mBabyLayout.
     */
    private List<HttpChild> babyList;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageTitle(MineFragment.class.getSimpleName());
        // Registration here is paired with unregister in onDestroy, so events are delivered for
        // the fragment's whole created lifetime.
        EventBus.getDefault().register(this);
        presenter = new ChildListPresenter(this);
        glideManager = Glide.with(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before the lines below, which use mAvatarImageView and
        // mLoadingBabyView.
        ButterKnife.bind(this, view);
        // Views without bound fields are looked up directly; every listener routes to onClick
        // below.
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
        // Marks the fragment ready so the lazy base class may call loadData.
        setPrepared(true);
    }

    @Override
    protected void loadData() {
        Logger.debug();
        // A stored current user decides between the signed-in header with a child load and the
        // signed-out header with an empty row.
        if (UserChildHelper.hasCurrentUser()) {
            updateUserState(UserChildHelper.getCurrentUser());
        } else {
            updateUserState(null);
        }
        setLoaded(true);
    }

    private void loadBabies() {
        Logger.debug();
        // The spinner is shown before the request; both presenter callbacks hide it again.
        mLoadingBabyView.show();
        presenter.loadBabies();
    }

    @Subscribe
    public void onLoginEvent(LoginEvent loginEvent) {
        Logger.debug();
        // A non-null user makes updateUserState also start a child load.
        updateUserState(loginEvent.userInfo);
    }

    @Subscribe
    public void onRegisterEvent(RegisterEvent registerEvent) {
        Logger.debug();
        // With a non-null userInfo, updateUserState starts a second load after this one.
        loadBabies();
        updateUserState(registerEvent.userInfo);
    }


    @Subscribe
    public void onBabyChangeEvent(BabyChangeEvent babyChangeEvent) {
        Logger.debug();
        // With four children the row has four items and no "+", so after removing one only three
        // remain and the "+" is appended; with fewer than four the "+" is already last and stays
        // in place.
        if (babyChangeEvent.type == BabyChangeEvent.CODE_BABY_DELETE) {
            boolean addBabyIsRemoved = babyList.size() == 4 ? true : false;// 添加一个baby view的时候，是否会把”+“号view去掉
            babyList.remove(babyChangeEvent.position);
            mBabyLayout.removeViewAt(babyChangeEvent.position);
            // Views after the removed one shift left, so ids are renumbered to match list indexes
            // again before openBabyDetail uses them.
            refreshChildIds();
            if (addBabyIsRemoved) {
                addAddBabyButton();
            }

        } else if (babyChangeEvent.type == BabyChangeEvent.CODE_BABY_MODITY) {
            // Modification replaces the entry and refreshes the existing view at the same
            // position, without rebuilding the row.
            updateBabyView(babyChangeEvent.position, babyChangeEvent.child);
        }
    }

    @Subscribe
    public void onBabyAddEvent(AddBabyEvent addBabyEvent) {
        addBabyView(addBabyEvent.child);
    }

    @Subscribe
    public void onUserInfoChangeEvent(UserInfoChangeEvent userInfoChangeEvent) {
        // Only non-empty fields are applied; an empty nickname or avatar URL leaves the current
        // one shown.
        String nickName = userInfoChangeEvent.nickName;
        String avatarUrl = userInfoChangeEvent.avatarUrl;

        if (!TextUtils.isEmpty(nickName)) {
            mUserNameView.setText(nickName);
        }

        if (!TextUtils.isEmpty(avatarUrl)) {
            glideManager
                    .load(avatarUrl)
                    .placeholder(R.drawable.default_gray_place_holder)
                    .error(R.drawable.ic_head_default_small)
                    .dontAnimate()
                    .into(mAvatarImageView);
        }
    }

    /**
     * Null means signed out: the row and list are emptied and no load starts; otherwise the header
     * is filled and a fresh child load begins.
     */
    private void updateUserState(User userInfo) {
        if (userInfo == null) {
            mLoginView.setVisibility(View.GONE);
            mUnLoginView.setVisibility(View.VISIBLE);
            if (babyList != null) {
                babyList.clear();
            }
            mBabyLayout.removeAllViews();
        } else {
            mLoginView.setVisibility(View.VISIBLE);
            mUnLoginView.setVisibility(View.GONE);
            // Users without a user name are shown by phone number instead.
            if (TextUtils.isEmpty(userInfo.getUserName())) {
                mUserNameView.setText(userInfo.getPhone());
            } else {
                mUserNameView.setText(userInfo.getUserName());
            }
            // A gray placeholder shows while loading and the default head image on failure;
            // dontAnimate skips the fade into the circular view.
            glideManager
                    .load(userInfo.getAvatarUrl())
                    .placeholder(R.drawable.default_gray_place_holder)
                    .error(R.drawable.ic_head_default_small)
                    .dontAnimate()
                    .into(mAvatarImageView);
            // A failure notice from an earlier attempt is hidden before the new load.
            mBabyLoadFailView.setVisibility(View.GONE);
            loadBabies();
        }
    }


    @Subscribe
    public void onTaskEvent(TaskEvent taskEvent) {

        // Each task type opens the page where that task can be completed; the two checks are
        // independent.
        if (taskEvent.mType == TaskEvent.USERINFO_TASK) {
            ActivityNavigator.startActivity(getContext(), UserInfoActivity.class);
        }

        if (taskEvent.mType == TaskEvent.BABYINFO_TASK) {
            ActivityNavigator.startActivity(getContext(), BabyAddActivity.class);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_setting:
                ActivityNavigator.startActivity(getContext(), SettingActivity.class);
                return;
            // The signed-out avatar leads to login, the signed-in avatar to the user info page.
            case R.id.iv_unlogin_avatar:
                AppHelper.openLoginPage(getContext());
                break;
            case R.id.iv_login_avatar:
                ActivityNavigator.startActivity(getContext(), UserInfoActivity.class);
                break;
            case R.id.tv_reload_baby:
                // Reload hides the failure notice and repeats the request with the spinner.
                mBabyLoadFailView.setVisibility(View.GONE);
                loadBabies();
                break;
            case R.id.setting_item_favorite:
                // Favorites, invite code and tasks need a user; without one the login page opens
                // instead.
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
            default:
                break;
        }
    }


    ////////////////////////////////////////////////////////////////
    /////// BabyView start
    ////////////////////////////////////////////////////////////////
    @Override
    public void showMessage(String message) {

    }

    @Override
    public void onBabyListLoaded(List<HttpChild> childList) {
        // A null list is treated as empty, so the row ends up holding only the "+" button.
        if (childList == null) {
            childList = new ArrayList<>();
        }
        Logger.withCallerInfo("childList.size=" + childList.size());
        if (childList.size() > 0) {
            // 本地没有保存孩子数据时，保存获取到的列表
            List<Child> sharedPrefChildList = UserChildHelper.getCurrentUserChildren();
            if (sharedPrefChildList == null || sharedPrefChildList.size() == 0) {
                UserChildHelper.saveChildrenForCurrentUser(childList);
            }
        }
        // The first result becomes babyList itself; later results are copied into the existing
        // instance.
        if (babyList == null) {
            babyList = childList;
        } else {
            babyList.clear();
            babyList.addAll(childList);
        }
        // Spinner and failure notice are hidden before the row is rebuilt from the new list.
        mLoadingBabyView.hide();
        mBabyLoadFailView.setVisibility(View.GONE);
        rebuildBabyViews();
    }

    @Override
    public void onBabyLoadFailed(String error) {
        // The existing row is left as it is; the failure view offers reload via tv_reload_baby.
        Logger.withCallerInfo(error);
        mLoadingBabyView.hide();
        mBabyLoadFailView.setVisibility(View.VISIBLE);
    }

    /**
     * Recreates every item from babyList, then appends the "+" when there is room.
     */
    private void rebuildBabyViews() {
        Logger.debug();
        mBabyLayout.removeAllViews();
        if (babyList == null || babyList.size() == 0) {
            addAddBabyButton();
            return;
        }
        Logger.withCallerInfo("babysize=" + babyList.size());
        // 每项宽度：屏幕宽度减去两边边距后四等分
        float width = (DensityUtils.getScreenWidth(getContext()) - DensityUtils.dpToPx(getContext(), 8f) * 2f) / 4f;
        // Width is truncated to int; e.g. a 1080 px screen at density 3 gives (1080 - 24 * 2) / 4
        // = 258 px per item, so four items fill the row.
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams((int) width, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < babyList.size(); i++) {
            CustomBabyItemLayout babyLayout = new CustomBabyItemLayout(getContext());
            babyLayout.loadAvatar(glideManager, babyList.get(i).avatarUrl, babyList.get(i).gender);
            babyLayout.setName(babyList.get(i).name);
            babyLayout.setAge(babyList.get(i).birthday);
            // The id is the list index, which the click listener passes to openBabyDetail.
            babyLayout.setId(i);
            if (i == 0) {
                babyLayout.setPadding(0, 0, 0, 0);
            } else {
                babyLayout.setPadding(0, 0, 0, 0);
            }
            babyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openBabyDetail(v.getId());
                }
            });
            babyLayout.setLayoutParams(buttonLayoutParams);
            mBabyLayout.addView(babyLayout);
        }
        addAddBabyButton();
    }

    private void addBabyView(Child child) {
        // The list grows first, so babyList.size() already counts the new child when the row is
        // adjusted.
        babyList.add(child.toHttpChild());
        float width = (DensityUtils.getScreenWidth(getContext()) - DensityUtils.dpToPx(getContext(), 8f) * 2f) / 4f;
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams((int) width, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 原来的子view个数
        int indexToAdd = mBabyLayout.getChildCount();
        // 创建新的子view
        CustomBabyItemLayout babyLayout = new CustomBabyItemLayout(getContext());
        babyLayout.loadAvatar(glideManager, child.getAvatarUrl(), child.getGender());
        babyLayout.setName(child.getName());
        babyLayout.setAge(child.getBirthday());
        babyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBabyDetail(v.getId());
            }
        });
        babyLayout.setLayoutParams(buttonLayoutParams);
        // Four views here means three children plus "+": the "+" at index 3 is replaced by the new
        // item with id 3 and no "+" is re-added. Otherwise, e.g. two children plus "+" (three
        // views), the item is inserted at index 2 before the "+" and gets id 2; the "+" click does
        // not use its id.
        if (indexToAdd == 4) {
            mBabyLayout.removeViewAt(indexToAdd - 1);
            mBabyLayout.addView(babyLayout);
            babyLayout.setId(--indexToAdd);
        } else {
            mBabyLayout.addView(babyLayout, indexToAdd - 1);
            babyLayout.setId(--indexToAdd);
        }

    }

    /**
     * index must address an existing child item, the same position in babyList and in mBabyLayout.
     */
    private void updateBabyView(int index, Child child) {
        babyList.set(index, child.toHttpChild());
        CustomBabyItemLayout babyLayout = (CustomBabyItemLayout) mBabyLayout.getChildAt(index);
        babyLayout.loadAvatar(glideManager, child.getAvatarUrl(), child.getGender());
        babyLayout.setName(child.getName());
        babyLayout.setAge(child.getBirthday());
    }

    private void addAddBabyButton() {
        float width = (DensityUtils.getScreenWidth(getContext()) - DensityUtils.dpToPx(getContext(), 8f) * 2f) / 4f;
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams((int) width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // At most four items fit, so the "+" appears only below four children; its id is the next
        // free index, one past the last child.
        if (babyList.size() < 4) {
            CustomBabyItemLayout babyLayout = new CustomBabyItemLayout(getContext(), true);
            babyLayout.setId(babyList.size());
            babyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavigator.startActivity(getContext(), BabyAddActivity.class);
                }
            });
            babyLayout.setLayoutParams(buttonLayoutParams);
            mBabyLayout.addView(babyLayout);
        }
    }

    /**
     * Sets each view's id, including the "+" button's, to its current position.
     */
    private void refreshChildIds() {
        int babyLayoutChildCount = mBabyLayout.getChildCount();
        for (int i = 0; i < babyLayoutChildCount; i++) {
            mBabyLayout.getChildAt(i).setId(i);
        }
    }

    /**
     * index is the list position taken from the clicked view's id; the detail page receives the
     * child's id, this position and the current child count.
     */
    private void openBabyDetail(int index) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_child_id", babyList.get(index).id);
        bundle.putInt("position", index);
        bundle.putInt("extra_child_count", babyList.size());
        ActivityNavigator.startActivity(getContext(), BabyDetailActivity.class, bundle);
    }

    ////////////////////////////////////////////////////////////////
    /////// BabyView end
    ////////////////////////////////////////////////////////////////

    @Override
    public void onDestroy() {
        // Unregistering stops event handlers from touching views after destruction; the Glide
        // manager is then stopped and dropped.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        glideManager.onDestroy();
        glideManager = null;
    }
}
