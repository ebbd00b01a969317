/*
 * Shows the current family's members, with the mother and father slots taken from the first two
 * entries and the rest in a RecyclerView, and routes taps to invitation or member-detail screens.
 * On creation it reads the expected member count from the intent, looks up the family, registers
 * on the default EventBus for MemberModifyEvent and starts a load through
 * FamilyDetailPresenterImpl, which answers through showFamily, showError or showMessage. Each
 * showFamily sets the activity result so the caller learns whether the count changed. Invitations
 * go ahead only when family.isCreator() is true; otherwise a dialog explains the restriction.
 */
package com.ralroria.dilemu.family;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.functions.Predicate;

import com.bumptech.glide.Glide;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.dao.FamilyStore;
import com.ralroria.dilemu.family.invite.InviteCodeActivity;
import com.ralroria.dilemu.family.presenter.FamilyContract;
import com.ralroria.dilemu.family.presenter.FamilyDetailPresenterImpl;
import com.ralroria.dilemu.lib.adapter.listener.OnItemClickListener;
import com.ralroria.dilemu.lib.dialog.BaseDialog;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.lib.widgets.GlideRoundTransform;
import com.ralroria.dilemu.model.Family;
import com.ralroria.dilemu.model.FamilyMember;
import com.ralroria.dilemu.observer.DefaultObserver;
import com.ralroria.dilemu.utils.AppHelper;
import com.ralroria.dilemu.utils.activityresult.ActivityResult;
import com.ralroria.dilemu.utils.activityresult.ActivityResultHelper;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FamilyMemberListActivity extends BaseTitleActivity<FamilyDetailPresenterImpl>
    implements SwipeRefreshLayout.OnRefreshListener,FamilyContract.FamilyDetailView,OnItemClickListener {
  
  @BindView(R.id.member_list_refresh_layout)
  SwipeRefreshLayout mRefreshLayout;
  @BindView(R.id.fm_root_view)
  View mRootView;
  @BindView(R.id.rv_invite)
  RecyclerView mRecyclerView;
  
  @BindView(R.id.tv_mom)
  TextView mMomTv;
  @BindView(R.id.tv_father)
  TextView mFatherTv;
  @BindView(R.id.iv_mom_head)
  ImageView mMomIv;
  @BindView(R.id.iv_father_head)
  ImageView mFatherIv;
  
  private FamilyMemberAdapter adapter;
  
  private long familyId;
  
  /**
   * 成员数目
   */
  private int memberCount;
  
  private Family family;
  
  public final static String EXTRA_MEMBER_COUNT = "memeber_count";
  
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_family_member_list);
    EventBus.getDefault().register(this);
    ButterKnife.bind(this);
    // Defaults to 0 when the caller passes no extra, so any non-empty result then counts as a
    // change in showFamily.
    memberCount = getIntent().getIntExtra(EXTRA_MEMBER_COUNT,0);
    familyId = AppHelper.getCurrentFamilyId(this);
    family = FamilyStore.getFamily(familyId);
    setTitleText("宝宝亲友团");
    setupViews();
    setPresenter(new FamilyDetailPresenterImpl(this));
    // Hidden until the first showFamily, so only the refresh spinner shows during the initial
    // load.
    mRootView.setVisibility(View.GONE);
    // Posting defers the work until onCreate has returned and the presenter is set; calling
    // setRefreshing(true) on a refresh layout that has not been measured yet may not show the
    // spinner.
    mRefreshLayout.post(new Runnable() {
      @Override
      public void run() {
        mRefreshLayout.setRefreshing(true);
        presenter.loadFamily(familyId);
      }
    });
  }
  
  private void setupViews() {
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    mRecyclerView.setNestedScrollingEnabled(false);
    mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(context,R.color.colorPrimary),ContextCompat.getColor(context,R.color.accent));
    mRefreshLayout.setOnRefreshListener(this);
    adapter = new FamilyMemberAdapter(this,null);
    mRecyclerView.setAdapter(adapter);
    adapter.setItemClickListener(this);
  }
  
  @Override
  public void onRefresh() {
    this.presenter.loadFamily(familyId);
  }
  
  @Override
  public void showFamily(int count, List<FamilyMember> familyMembers) {
    Logger.withCallerInfo("result.size=" + count + ",oldSize=" + memberCount);
    // Each load overwrites the result, so the last load before finishing decides it. RESULT_OK
    // carries the new count.
    if (count != memberCount) { // 成员发生变化
      final Intent intent = new Intent();
      intent.putExtra(EXTRA_MEMBER_COUNT, count);
      setResult(RESULT_OK, intent);
    } else {
      setResult(RESULT_CANCELED);
    }
    mRootView.setVisibility(View.VISIBLE);
    bindParents(familyMembers);
    mRefreshLayout.setRefreshing(false);
  }
  
  @Override
  public void showError(String msg) {
    mRefreshLayout.setRefreshing(false);
    // The dialog cannot be cancelled, so the only way out is OK, which dismisses it and finishes
    // the activity; a load error therefore ends the screen.
    new BaseDialog(this).setTitleText("提示").setMessage(msg).setDialogCancelable(false).setRightButtonRes(R.string.ok, new BaseDialog.ButtonListener() {
      @Override
      public void onClick(Dialog dialog) {
        dialog.dismiss();
        finish();
      }
    }).show();
  }
  
  @Override
  public void showMessage(String msg) {
    ToastUtils.show(context, msg);
    mRefreshLayout.setRefreshing(false);
  }
  
  /**
   * Needs at least two members: index 0 is the mother slot and index 1 the father slot, and
   * memberId -1 marks a vacant slot shown as an invitation with a default avatar. The whole list,
   * parents included, then goes to the adapter.
   */
  private void bindParents(List<FamilyMember> familyMembers) {
    FamilyMember mom = familyMembers.get(0);
    if (mom.getMemberId() == -1) {
      mMomTv.setText("邀请妈妈");
      // Only the vacant mother avatar gets the rounded transform with radius 8; the vacant father
      // avatar and loaded avatars are drawn without it.
      Glide.with(context).load(R.drawable.ic_head_default_female).transform(new GlideRoundTransform(context, 8)).into(mMomIv);
    } else {
      mMomTv.setText("妈妈");
      Glide.with(this).load(mom.getAvatarUrl()).
          placeholder(R.drawable.default_gray_place_holder)
          .error(R.drawable.ic_head_default_small).dontAnimate().into(mMomIv);
    }
    
    FamilyMember dad = familyMembers.get(1);
    if (dad.getMemberId() == -1) {
      mFatherTv.setText("邀请爸爸");
      Glide.with(context).load(R.drawable.ic_head_default_man).into(mFatherIv);
    } else {
      mFatherTv.setText("爸爸");
      Glide.with(this).load(dad.getAvatarUrl()).
          placeholder(R.drawable.default_gray_place_holder)
          .error(R.drawable.ic_head_default_small).dontAnimate().into(mFatherIv);
    }
    adapter.setMembers(familyMembers);
    adapter.notifyDataSetChanged();
  }
  
  @Subscribe
  public void modifyMember(MemberModifyEvent event) {
    Logger.withCallerInfo("type=" + event.getType());
    if (event.getType() == MemberModifyEvent.TYPE_REFRESH) {
      presenter.loadFamilyFromCache(familyId);
    } else if (event.getType() == MemberModifyEvent.TYPE_EXIT) {
      finish();
    }
    else if(event.getType()==MemberModifyEvent.TYPE_UPDATE)
    {
      presenter.loadFamilyFromCache(familyId);
    }
  }
  
  @OnClick(R.id.rl_mom)
  public void onMomViewClick() {
    // Reads index 0, the same entry bindParents drew as the mother slot; a vacant slot opens the
    // invite code for its role, otherwise the member detail screen.
    final FamilyMember item = adapter.getItem(0);
    if (item.getMemberId() == -1) {
      openInviteCode(item.getRole(), item.getRoleName());
    } else {
      openMemberDetail(0, item);
    }
  }
  
  @OnClick(R.id.rl_dad)
  public void onDadViewClick() {
    final FamilyMember item = adapter.getItem(1);
    if (item.getMemberId() == -1) {
      openInviteCode(item.getRole(), item.getRoleName());
    } else {
      openMemberDetail(1, item);
    }
  }
  
  @OnClick(R.id.fl_invite_other)
  public void onInviteOtherClick() {
    if (!family.isCreator()) {
      showNotOwnerDialog();
    } else {
      startCustomRoleActivity();
    }
  }
  
  @Override
  public void onItemClick(int position, View convertView) {
    // The click position is offset by 2 before reading the adapter, so position 0 reads the member
    // at index 2; indices 0 and 1 are the parent slots read by onMomViewClick and onDadViewClick.
    final FamilyMember item = adapter.getItem(position + 2);
    if (item.getMemberId() == -1) {
      if (!family.isCreator()) {
        showNotOwnerDialog();
      } else {
        // A vacant entry with role 1 opens the custom-role picker, whose result then leads to
        // openInviteCode; any other vacant role goes straight to the invite code.
        if (item.getRole() == 1) {
          startCustomRoleActivity();
        } else {
          openInviteCode(item.getRole(), item.getRoleName());
        }
      }
    } else {
      openMemberDetail(position + 2, item);
    }
    
  }
  
  private void startCustomRoleActivity() {
    Bundle bundle = new Bundle();
    bundle.putLong("extra_family_id", family.getId());
    Intent intent = new Intent();
    intent.putExtras(bundle);
    intent.setClass(this, CustomRoleActivity.class);
    
    // The chain emits only when CustomRoleActivity finishes with RESULT_OK; a cancelled pick
    // produces nothing, so no invite screen opens.
    new ActivityResultHelper(this)
        .startForResult(intent, 0)
        .filter(new Predicate<ActivityResult>() {
          @Override
          public boolean test(ActivityResult activityResult) {
            return activityResult.getResultCode() == RESULT_OK;
          }
        })
        .subscribe(new DefaultObserver<ActivityResult>() {
          @Override
          public void onNext(ActivityResult activityResult) {
            // role falls back to -1 and roleName may be null when the result intent lacks those
            // extras; both are passed on unchanged.
            final int role = activityResult.getData().getIntExtra("role", -1);
            final String roleName = activityResult.getData().getStringExtra("roleName");
            openInviteCode(role, roleName);
          }
        });
    
  }
  
  private void showNotOwnerDialog() {
    new BaseDialog(this).setMessage("你不是家庭创建者，不能邀请亲友").setRightButtonRes(R.string.ok, null).show();
  }
  
  private void openInviteCode(int role, String roleName) {
    // Every route in this class to InviteCodeActivity passes through this check, including the one
    // from the custom-role result.
    if (!family.isCreator()) {
      showNotOwnerDialog();
    } else {
      Bundle bundle = new Bundle();
      bundle.putLong("family_id", family.getId());
      bundle.putInt("family_role", role);
      bundle.putString("family_role_name", roleName);
      ActivityNavigator.startActivity(context, InviteCodeActivity.class, bundle);
    }
  }
  
  private void openMemberDetail(int position, FamilyMember item) {
    Bundle bundle = new Bundle();
    bundle.putLong("family_id", family.getId());
    bundle.putLong("user_id", item.getMemberId());
    ActivityNavigator.startActivity(this,FamilyMemberDetailActivity.class,bundle);
  }
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Pairs with the register call in onCreate; without it the bus would keep delivering
    // MemberModifyEvent to a destroyed activity.
    EventBus.getDefault().unregister(this);
  }
}
