/*
 * Records one height/weight entry for the child named by the "extra_child_id" extra. The date
 * starts at the current time and can be changed through a picker. The menu button checks the input
 * and sends it through ChildHeightWeightModel. On success, each positive value is stored in
 * HeightWeightStore, the result is set to RESULT_OK and the screen finishes.
 */
package com.ralroria.dilemu.mine.baby;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.base.BaseResponseCallback;
import com.ralroria.dilemu.dao.HeightWeightStore;
import com.ralroria.dilemu.dao.UserChildHelper;
import com.ralroria.dilemu.lib.util.DateUtils;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.mine.baby.presenter.ChildHeightWeightModel;
import com.ralroria.dilemu.model.Child;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;
import com.ralroria.dilemu.views.dialog.DateTimePickerDialog;
import com.ralroria.dilemu.views.widgets.InputItemView;

import org.jetbrains.annotations.NotNull;

/**
 * 身高体重记录界面
 */

public class HWeightAddActivity extends BaseTitleActivity {

    private long childId;
    /**
     * Looked up locally from childId; when it is null, saveRecord skips the birthday check.
     */
    private Child baby;
    @BindView(R.id.iiv_child_height)
    InputItemView mHeightView;
    @BindView(R.id.iiv_child_weight)
    InputItemView mWeightView;
    @BindView(R.id.iiv_record_date)
    InputItemView mDateView;
    /**
     * Millisecond timestamp of the record; it starts at the time onCreate runs and changes only
     * through the picker.
     */
    private long selectedDate;
    public static final String EXTRA_CHILD_ID = "extra_child_id";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_record);
        ButterKnife.bind(this);
        setTitleText("添加记录");
        setMenu1Text("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveRecord();
            }
        });
        childId = getIntent().getLongExtra(EXTRA_CHILD_ID, -1);
        baby = UserChildHelper.getChildById(childId);
        selectedDate = System.currentTimeMillis();
        String dateStr = DateUtils.format(selectedDate, "yyyy年MM月dd日");
        mDateView.setContent(dateStr);
        mDateView.setContentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        // Stays cancelled unless a save succeeds, where onDone sets RESULT_OK.
        this.setResult(RESULT_CANCELED);
    }

    private void showDatePicker() {
        DateTimePickerDialog dialog = new DateTimePickerDialog(this, selectedDate, "请选择日期");
        dialog.setListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {

            @Override
            public void onDateTimeSelected(long timestamp) {
                selectedDate = timestamp;
                String dateStr = DateUtils.format(selectedDate, "yyyy年MM月dd日");
                mDateView.setContent(dateStr);
            }
        });
        dialog.show();
    }

    /**
     * At least one of height or weight is required, and an empty one is sent as 0. Both are parsed
     * as whole numbers with Long.parseLong. A date before the parsed birthday is rejected: a
     * birthday of 1 March turns away a record dated 28 February.
     */
    protected void saveRecord() {
        String heightStr = mHeightView.getContent();
        String weightStr = mWeightView.getContent();
        if (TextUtils.isEmpty(heightStr) && TextUtils.isEmpty(weightStr)) {
            ToastUtils.showToast(getApplicationContext(), "输入不能为空");
            return;
        }
        if(baby!=null){
            long birthdayTime = DateUtils.parseDate(baby.getBirthday());
            if (selectedDate < birthdayTime) {
                ToastUtils.showToast(getApplicationContext(), "所选日期必须大于宝宝的出生日期");
                return;
            }
        }
        long height = 0;
        if (!TextUtils.isEmpty(heightStr)) {
            height = Long.parseLong(heightStr);
        }
        long weight = 0;
        if (!TextUtils.isEmpty(weightStr)) {
            weight = Long.parseLong(weightStr);
        }
        showProgressDialog("添加记录...");
        // Final copies so the anonymous callback can read the parsed values.
        final long savedHeight = height;
        final long savedWeight = weight;
        ChildHeightWeightModel model = new ChildHeightWeightModel();
        model.addHeightWeight(childId, height, weight, selectedDate, new BaseResponseCallback() {

            @Override
            public void onError(@NotNull String reason) {
                dismissProgress();
                ToastUtils.showToast(getApplicationContext(), reason);
            }

            @Override
            public void onDone() {
                dismissProgress();
                // Zero marks an empty field, so the stored latest value is kept.
                // BabyDetailActivity.updateHeightWeight reads these stored values for its summary.
                if (savedHeight > 0) {
                    HeightWeightStore.saveChildHeight(context, childId, savedHeight);
                }

                if (savedWeight > 0) {
                    HeightWeightStore.saveChildWeight(context, childId, savedWeight);
                }
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
