/*
 * Shows one child's profile and lets the user edit the name, birthday, gender and avatar, open the
 * height/weight and vaccination screens, or delete the child. onCreate reads the intent extras,
 * wires the listeners and fills the height/weight summary from the local store. It then asks the
 * presenter for the child, and showChild stores it in baby and draws the views. Edits change baby
 * and the summary first and then call the presenter; onModified saves baby and posts a
 * BabyChangeEvent tagged with position. Deletion runs confirmDelete, then presenter.deleteChild,
 * then ends in onChildDeleted or showMessage.
 */
package com.ralroria.dilemu.mine.baby;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.dao.FamilyStore;
import com.ralroria.dilemu.dao.HeightWeightStore;
import com.ralroria.dilemu.dao.UserChildHelper;
import com.ralroria.dilemu.data.events.BabyChangeEvent;
import com.ralroria.dilemu.data.events.TimelineTabEvent;
import com.ralroria.dilemu.lib.dialog.BaseDialog;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.lib.util.DateUtils;
import com.ralroria.dilemu.lib.util.PhoneUtils;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.lib.widgets.CircleImageView;
import com.ralroria.dilemu.mine.baby.presenter.ChildContract;
import com.ralroria.dilemu.mine.baby.presenter.ChildInfoPresenterImpl;
import com.ralroria.dilemu.model.Child;
import com.ralroria.dilemu.upload.AvatarPreviewActivity;
import com.ralroria.dilemu.utils.AppHelper;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;
import com.ralroria.dilemu.views.dialog.DateTimePickerDialog;
import com.ralroria.dilemu.views.dialog.GenderPickerDialog;
import com.ralroria.dilemu.views.dialog.ModifyNameDialog;
import com.ralroria.dilemu.lib.widgets.SettingItemView;

import org.greenrobot.eventbus.EventBus;

public class BabyDetailActivity extends BaseTitleActivity<ChildInfoPresenterImpl> implements View.OnClickListener
        , ChildContract.ChildInfoView {

    @BindView(R.id.siv_baby_name)
    SettingItemView mBabyNameView;
    @BindView(R.id.siv_baby_birthday)
    SettingItemView mBabyBirthdayView;
    @BindView(R.id.siv_baby_gender)
    SettingItemView mBabyGenderView;
    @BindView(R.id.siv_baby_hweight)
    SettingItemView mHWeightView;
    @BindView(R.id.siv_baby_vaccination)
    SettingItemView mVaccinationView;
    @BindView(R.id.iv_hear_avatar)
    CircleImageView mBabyHeadImg;
    /**
     * Index of this child in the caller's list, read from the "position" extra and echoed back in
     * every BabyChangeEvent; it is -1 when the extra is absent.
     */
    private int position = -1;
    private long childId;
    /**
     * Defaults to true when "extra_is_creator" is missing. A non-creator gets no avatar click
     * listener, keeps the delete menu disabled and is refused in confirmDelete.
     */
    private boolean creator = true;
    /**
     * True only when the caller reported exactly one child; in that case a successful delete also
     * removes the current family.
     */
    private boolean onlyChild = false;
    /**
     * Stays null until showChild receives a child, and stays null if the child is not found;
     * onClick and confirmDelete return early while it is null.
     */
    private Child baby;
    public static final String EXTRA_CHILD_COUNT = "extra_child_count";
    private static final int REQUEST_CODE_HWEIGHT = 3;
    private static final int REQUEST_CODE_AVATAR = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_detail);
        ButterKnife.bind(this);
        setTitleText(getString(R.string.activity_title_baby_info));
        setMenu1Text("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
            }
        });
        // Delete stays disabled until showChild has a child, so confirmDelete cannot run with baby
        // unset.
        setMenu1Enabled(false);
        creator = getIntent().getBooleanExtra("extra_is_creator", true);
        Logger.withCallerInfo("isCreator:" + creator);
        childId = getIntent().getLongExtra("extra_child_id", -1);
        Logger.withCallerInfo("" + childId);
        position = getIntent().getIntExtra("position", -1);
        int childCount = getIntent().getIntExtra(EXTRA_CHILD_COUNT, 1);
        // A count of 1 gives true and a count of 3 gives false; a missing extra counts as 1, so it
        // also gives true.
        onlyChild = (childCount == 1);
        setClickListeners();
        // This reads the stored height and weight for childId, so childId must be read from the
        // intent before this call.
        updateHeightWeight();
        // The presenter has to be set before loadBaby, because loadBaby calls presenter.loadChild.
        setPresenter(new ChildInfoPresenterImpl(this));
        loadBaby(childId);
    }

    private void setClickListeners() {
        // Only the creator can open the avatar screen; the other rows are clickable for every
        // user.
        if (creator) {
            mBabyHeadImg.setOnClickListener(this);
        }
        mBabyNameView.setOnClickListener(this);
        mBabyBirthdayView.setOnClickListener(this);
        mBabyGenderView.setOnClickListener(this);
        mHWeightView.setOnClickListener(this);
        mVaccinationView.setOnClickListener(this);
    }

    private void loadBaby(long childId) {
        showContent();
        presenter.loadChild(childId);
    }

    private void refreshBabyInfo() {
        if (baby != null) {
            Logger.withCallerInfo(baby.toString());
            loadAvatar(baby.getAvatarUrl());
            updateSummaries();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before showChild has supplied the child are ignored, because every
        // branch reads baby.
        if (baby == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.siv_baby_name:
                showNameDialog();
                break;
            case R.id.siv_baby_birthday:
                showBirthdayPicker();
                break;
            case R.id.siv_baby_gender:
                showGenderPicker();
                break;
            // Both ids open the avatar preview for this child, and the new URL comes back through
            // onActivityResult under REQUEST_CODE_AVATAR.
            case R.id.iv_hear_avatar:
            case R.id.ll_default_head:
                Intent intent = new Intent(this, AvatarPreviewActivity.class);
                intent.putExtra("EXTRA_AVATAR_URL", baby.getAvatarUrl());
                intent.putExtra("EXTRA_CHILD_ID", baby.getId());
                startActivityForResult(intent, REQUEST_CODE_AVATAR);
                break;
            case R.id.siv_baby_hweight:
                Bundle bundle = new Bundle();
                bundle.putLong("extra_child_id", baby.getId());
                bundle.putBoolean("extra_is_creator", creator);
                // The list is opened for a result so that onActivityResult can reread the
                // height/weight summary when it closes.
                ActivityNavigator.startActivityForResult(this, HWeightListActivity.class, bundle, REQUEST_CODE_HWEIGHT);
                break;
            case R.id.siv_baby_vaccination:
                ActivityNavigator.startActivity(this, YiMiaoInfoActivity.class);
                break;
            default:
                break;
        }
    }

    private void showNameDialog() {
        ModifyNameDialog dialog = new ModifyNameDialog(this, baby.getName(), "昵称");
        dialog.setMaxLength(20);
        dialog.setChineseOnly(true);
        dialog.setListener(new ModifyNameDialog.OnNameConfirmedListener() {
            @Override
            public void onNameConfirmed(String name) {
                // The local child and its summary change before the presenter call, so the new
                // name shows at once; onModified later saves baby and broadcasts it.
                baby.setName(name);
                mBabyNameView.setSummaryText(name);
                presenter.setName(baby.getId(), name);
            }
        });
        dialog.show();
    }

    private void showBirthdayPicker() {
        // The picker starts on the child's current birthday, which DateUtils.parseDate turns from
        // the stored string into a timestamp.
        DateTimePickerDialog dialog = new DateTimePickerDialog(this, DateUtils.parseDate(baby.getBirthday()), "请选择宝宝的生日");
        dialog.setListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onDateTimeSelected(long timestamp) {
                // Turns the delete menu on only for the creator; for any other user the call keeps
                // it off.
                setMenu1Enabled(creator);
                String date = DateUtils.formatDate(timestamp);
                baby.setBirthday(date);
                mBabyBirthdayView.setSummaryText(date);
                presenter.setBirthday(baby.getId(), date);
            }
        });
        dialog.show();
    }

    private void showGenderPicker() {
        GenderPickerDialog genderDialog = new GenderPickerDialog(this);
        genderDialog.setListener(new GenderPickerDialog.OnGenderSelectedListener() {

            @Override
            public void onGenderSelected(int selectedGender) {
                setMenu1Enabled(creator);
                baby.setGender(selectedGender);
                mBabyGenderView.setSummaryText(PhoneUtils.getGenderText(context, selectedGender));
                presenter.setGender(baby.getId(), selectedGender);
            }
        });
        genderDialog.show();
    }

    /**
     * Builds the summary from the locally stored values and skips any value that is zero. Height
     * 95.5 with weight 0 gives "身高：95.5CM". Adding weight 14.2 gives "身高：95.5CM/体重：14.2KG". With
     * both values at zero the summary is empty.
     */
    private void updateHeightWeight() {
        float height = HeightWeightStore.getChildHeight(context, childId);
        float weight = HeightWeightStore.getChildWeight(context, childId);
        String summary = "";
        if (height != 0) {
            summary = "身高：" + height + "CM";
        }
        if (weight != 0) {
            // The "/" separator is added only when a height part is already in the summary.
            if (!summary.equals("")) {
                summary = summary + "/";
            }
            summary = summary + "体重：" + weight + "KG";
        }
        mHWeightView.setSummaryText(summary);
    }

    /**
     * Only the creator may delete. When this is the only child, the message warns that the
     * timeline will no longer be viewable, because onChildDeleted then also removes the family.
     */
    protected void confirmDelete() {
        if (!creator) {
            ToastUtils.showToast(context, "非创建者无法操作");
            return;
        }
        if (baby == null) {
            return;
        }
        Logger.withCallerInfo("isLastChild:" + onlyChild);
        String message;
        if (onlyChild) {
            message = "是否要删除" + baby.getName() + "宝宝的信息？这会导致你无法再继续查看时光轴中的所有内容";
        } else {
            message = "是否要将" + baby.getName() + "宝宝的信息从家庭中删除？";
        }
        new BaseDialog(this).setTitleText("提示")
                .setMessage(message)
                .setRightButtonRes(R.string.ok, new BaseDialog.ButtonListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        // Finishes in onChildDeleted on success, or in showMessage on error.
                        showProgressCancelable(getString(R.string.deleteing_child), false);
                        presenter.deleteChild(baby.getId());
                    }
                })
                .setLeftButtonRes(R.string.cancel, null)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The height/weight summary is reread whatever the result code is.
        if (REQUEST_CODE_HWEIGHT == requestCode) {
            updateHeightWeight();
        } else if (REQUEST_CODE_AVATAR == requestCode) {
            // Only a successful result carries the new URL in "EXTRA_AVATAR_URL". The URL is
            // stored on baby and posted as a modification, so the list can show the new avatar
            // too.
            if (resultCode == RESULT_OK) {
                String avatarUrl = data.getStringExtra("EXTRA_AVATAR_URL");
                baby.setAvatarUrl(avatarUrl);
                EventBus.getDefault().post(new BabyChangeEvent(BabyChangeEvent.CODE_BABY_MODITY, position, baby));
                loadAvatar(avatarUrl);
            }
        }
    }

    /**
     * An empty name shows the click_to_set prompt instead of a blank summary.
     */
    private void updateSummaries() {
        if (TextUtils.isEmpty(baby.getName())) {
            mBabyNameView.setSummaryText(getString(R.string.click_to_set));
        } else {
            mBabyNameView.setSummaryText(baby.getName());
        }
        mBabyBirthdayView.setSummaryText(baby.getBirthday());
        mBabyGenderView.setSummaryText(PhoneUtils.getGenderText(context, baby.getGender()));
    }

    /**
     * With no URL, the gender-based default head is loaded directly. With a URL, that default
     * becomes the error image, a white placeholder shows while loading, and dontAnimate turns off
     * Glide's transition. Both branches read baby's gender, so baby must be set before this is
     * called.
     */
    private void loadAvatar(String url) {
        if (TextUtils.isEmpty(url)) {
            Glide.with(this)
                    .load(AppHelper.getDefaultChildHeadRes(baby.getGender()))
                    .into(mBabyHeadImg);
        } else {
            Glide.with(this)
                    .load(url)
                    .dontAnimate()
                    .placeholder(R.drawable.default_white_place_holder)
                    .error(AppHelper.getDefaultChildHeadRes(baby.getGender()))
                    .into(mBabyHeadImg);
        }
    }

    @Override
    public void showChild(Child child) {
        hideLoading();
        // A null child means the id was not found; confirming the dialog closes the screen.
        if (child == null) {
            BaseDialog dialog = new BaseDialog(context);
            dialog.setMessage("找不到这个孩子");
            dialog.setRightButton("确定", new BaseDialog.ButtonListener() {
                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.show();
            return;
        }
        // Storing the child is what allows clicks and delete to run; then delete is enabled for
        // the creator, and the avatar and summaries are drawn.
        baby = child;
        setMenu1Enabled(creator);
        refreshBabyInfo();
    }

    @Override
    public void onChildDeleted() {
        dismissProgress();
        ToastUtils.showToast(getApplicationContext(), getString(R.string.delete_success));
        // 孩子删除方法
        UserChildHelper.deleteChild(baby.getId());
        if (onlyChild) {
            Logger.withCallerInfo("delete own family");
            FamilyStore.removeCurrentFamily(context);
            EventBus.getDefault().post(new TimelineTabEvent(TimelineTabEvent.FAMILY_DELETE_CODE));
        }
        EventBus.getDefault().post(new BabyChangeEvent(BabyChangeEvent.CODE_BABY_DELETE, position, null));
        finish();
    }

    @Override
    public void onModified() {
        Logger.debug();
        baby.save();
        EventBus.getDefault().post(new BabyChangeEvent(BabyChangeEvent.CODE_BABY_MODITY, position, baby));
    }

    @Override
    public void showMessage(String message) {
        hideLoading();
        dismissProgress();
        ToastUtils.showToast(getApplicationContext(), message);
    }
}
