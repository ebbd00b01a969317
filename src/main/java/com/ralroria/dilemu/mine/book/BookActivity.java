/*
 * Drives the booking form. onCreate reads the course type and center id from the launching intent,
 * fills parent name, phone and address from preferences, and loads the child list into a
 * horizontal BookBabyAdapter row through BookingPresenter. Picking a date and hour in
 * BookDatePickerDialog starts a query for the remaining booking count. Submitting validates the
 * form, saves any changed contact fields and passes an HttpBookInfo to the presenter. Results come
 * back through the BookContract.BookView methods implemented here, which close progress dialogs
 * and show the outcome. The presenter must exist before loadBabyList runs, and onDestroy disposes
 * it.
 */
package com.ralroria.dilemu.mine.book;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.model.HttpBookInfo;
import com.ralroria.dilemu.http.model.HttpChild;
import com.ralroria.dilemu.lib.CourseConstants;
import com.ralroria.dilemu.lib.dialog.BaseDialog;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.lib.util.DateUtils;
import com.ralroria.dilemu.lib.util.PhoneUtils;
import com.ralroria.dilemu.lib.util.PreferenceUtils;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.lib.widgets.SpaceItemDecoration;
import com.ralroria.dilemu.mine.baby.BabyAddActivity;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;
import com.ralroria.dilemu.views.dialog.BookDatePickerDialog;
import com.ralroria.dilemu.views.widgets.InputItemView;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;

public class BookActivity extends BaseTitleActivity implements BookContract.BookView {

    /**
     * Preference keys for the remembered contact fields. onCreate reads them, and attemptCommit
     * writes one only when its value has changed.
     */
    public static final String KEY_PARENT_NAME = "key_parent_name";
    public static final String KEY_PARENT_PHONE = "key_parent_phone";
    public static final String KEY_FAMILY_ADDRESS = "key_family_address";

    /**
     * onCreate reads the course type and center id, each with a default of -1.
     */
    public static final String EXTRA_COURSE_TYPE = "course_type";
    public static final String EXTRA_CENTER_ID = "center_id";
    public static final String EXTRA_CENTER_NAME = "center_name";

    /**
     * Request code for BabyAddActivity. onActivityResult reloads the children on any RESULT_OK
     * without checking this code.
     */
    public static final int REQUEST_ADD_BABY = 0;

    private Context context;
    @BindView(R.id.tv_book_counter)
    TextView mBookCounterTV;
    @BindView(R.id.iiv_book_date)
    InputItemView mBookdateView;
    @BindView(R.id.iiv_book_parent_name)
    InputItemView mParentNameView;
    @BindView(R.id.iiv_book_parent_phone)
    InputItemView mParentPhoneView;
    @BindView(R.id.iiv_book_family_address)
    InputItemView mFamilyAddressView;
    @BindView(R.id.baby_recyclerview)
    RecyclerView mBabyRecyclerView;
    @BindView(R.id.tv_baby_error)
    TextView mBabyLoadFailView;

    private int courseType;
    private long centerId;
    /**
     * Last saved contact values. They are loaded with a "" default, so they are non-null when
     * attemptCommit compares them with the inputs.
     */
    private String parentName;
    private String parentPhone;
    private String familyAddress;
    /**
     * -1 means no date has been picked, and attemptCommit refuses to submit. bookHour is -1 when
     * the picker returned a date with no hour.
     */
    private long bookDate = -1;
    private int bookHour;
    /**
     * Stays -1 until a count query answers with a real value. attemptCommit blocks submission on
     * any value <= 0, so both "not queried" and "none left" stop it.
     */
    private int bookCounter = -1;

    private BookingPresenter presenter;
    private BookBabyAdapter babyAdapter;

    /**
     * queryFinished and lastQueryTime work with BookHandler to keep the count-query progress
     * dialog on screen for at least about 500 ms.
     */
    private boolean queryFinished = true;
    private BookHandler handler;
    private long lastQueryTime;

    @OnClick(R.id.btn_book_commit)
    public void attemptCommit() {
        // Each failing check below overwrites msg and errorView, so only the last failure is
        // reported. The checks run from the bottom field up, so the topmost problem wins: with
        // both the date and the address empty, the date tip shows and the date view gets focus.
        String msg = "";
        View errorView = null;
        boolean cancel = false;

        // The address is required and limited to 70 characters. When it is too long, the cursor
        // moves to the end of the text.
        String familyAddress = mFamilyAddressView.getContent();
        if (TextUtils.isEmpty(familyAddress)) {
            msg = getString(R.string.family_address_null_tip);
            errorView = mFamilyAddressView;
            cancel = true;
        } else if (familyAddress.length() > 70) {
            msg = getString(R.string.input_char_too_long);
            errorView = mFamilyAddressView;
            mFamilyAddressView.setSelection(familyAddress.length());
            cancel = true;
        }

        String parentPhone = mParentPhoneView.getContent();
        if (TextUtils.isEmpty(parentPhone)) {
            msg = getString(R.string.phone_null_tip);
            errorView = mParentPhoneView;
            cancel = true;
        } else if (!PhoneUtils.isPhoneNumber(parentPhone)) {
            msg = getString(R.string.phone_error_tip);
            errorView = mParentPhoneView;
            cancel = true;
        }

        String parentName = mParentNameView.getContent();
        if (TextUtils.isEmpty(parentName)) {
            msg = getString(R.string.parent_name_null_tip);
            errorView = mParentNameView;
            cancel = true;
        } else if (parentName.length() > 20) {
            msg = getString(R.string.input_char_too_long);
            errorView = mParentNameView;
            mParentNameView.setSelection(parentName.length());
            cancel = true;
        }

        // Null when no child row is selected in the adapter.
        HttpChild child = babyAdapter.getSelectedChild();
        if (child == null) {
            msg = getString(R.string.baby_checked_null);
            errorView = mBabyRecyclerView;
            cancel = true;
        }

        if (bookDate == -1) {
            msg = getString(R.string.book_date_null_tip);
            errorView = mBookdateView;
            cancel = true;
        }

        if (cancel) {
            ToastUtils.show(context, msg);
            errorView.requestFocus();
        } else {
            // Changed values are stored before the counter check. They are therefore saved even
            // when the submission stops at bookCounter <= 0, and the next launch prefills them.
            if (!this.parentName.equals(parentName)) {
                this.parentName = parentName;
                PreferenceUtils.putValue(getApplicationContext(), KEY_PARENT_NAME, this.parentName);
            }

            if (!this.parentPhone.equals(parentPhone)) {
                this.parentPhone = parentPhone;
                PreferenceUtils.putValue(getApplicationContext(), KEY_PARENT_PHONE, this.parentPhone);
            }

            if (!this.familyAddress.equals(familyAddress)) {
                this.familyAddress = familyAddress;
                PreferenceUtils.putValue(getApplicationContext(), KEY_FAMILY_ADDRESS, this.familyAddress);
            }

            if (bookCounter <= 0) {
                ToastUtils.show(context, R.string.book_counter_null_tip);
            } else {
                showProgressDialog(context.getString(R.string.book_commiting));
                HttpBookInfo bookInfo = new HttpBookInfo();
                bookInfo.centerId = centerId;
                // Childcare bookings keep their type. Swim bookings pick a subtype from the
                // selected child's age, using isAtLeastNineMonths on the parsed birthday.
                if (courseType == CourseConstants.COURSE_TUOBAN) {// 托班
                    bookInfo.courseType = CourseConstants.COURSE_TUOBAN;
                } else {
                    if (isAtLeastNineMonths(DateUtils.parseDate(child.birthday))) {//9个月以上
                        bookInfo.courseType = CourseConstants.COURSE_SWIM_OVER_NINE_MONTHS;
                    } else {
                        bookInfo.courseType = CourseConstants.COURSE_SWIM_UNDER_NINE_MONTHS;
                    }
                }
                bookInfo.childName = child.name;
                bookInfo.childGender = child.gender;
                bookInfo.childBirthday = DateUtils.parseDate(child.birthday);
                bookInfo.parentName = parentName;
                bookInfo.parentPhone = parentPhone;
                bookInfo.familyAddress = familyAddress;
                bookInfo.bookingDate = bookDate;
                bookInfo.bookingHour = bookHour;
                presenter.submitBooking(bookInfo);
            }
        }
    }

    /**
     * Click handler of the error label. It hides the label again and retries the child-list load.
     */
    @OnClick(R.id.tv_baby_error)
    public void agenGetBabyList() {
        mBabyLoadFailView.setVisibility(View.INVISIBLE);
        loadBabyList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book);
        ButterKnife.bind(this);
        // A missing intent or a course type of -1 is logged and the activity is finished.
        if (getIntent() == null) {
            Logger.error("data error");
            finish();
        }
        courseType = getIntent().getIntExtra(EXTRA_COURSE_TYPE, -1);
        centerId = getIntent().getLongExtra(EXTRA_CENTER_ID, -1);
        if (courseType == -1) {
            Logger.withCallerInfo("course type -1??");
            finish();
        }
        // context must be set before setupViews, which builds the LinearLayoutManager from it.
        context = this;
        setupViews();

        // The "" defaults keep the three fields non-null for the equals calls in attemptCommit.
        parentName = PreferenceUtils.getValue(getApplicationContext(), KEY_PARENT_NAME, "");
        parentPhone = PreferenceUtils.getValue(getApplicationContext(), KEY_PARENT_PHONE, "");
        familyAddress = PreferenceUtils.getValue(getApplicationContext(), KEY_FAMILY_ADDRESS, "");
        mParentNameView.setContent(parentName);
        mParentPhoneView.setContent(parentPhone);
        mFamilyAddressView.setContent(familyAddress);

        // The handler and presenter are created before loadBabyList, which calls
        // presenter.loadBabyList. The adapter starts with a null list, so it shows no rows until
        // showBabyList arrives.
        handler = new BookHandler(this);
        presenter = new BookingPresenter(this);
        babyAdapter = new BookBabyAdapter(this, null);
        // The add cell opens BabyAddActivity for a result. A RESULT_OK reply makes
        // onActivityResult reload the list.
        babyAdapter.setAddBabyListener(new BookBabyAdapter.OnAddBabyListener() {
            @Override
            public void onAddBaby() {
                ActivityNavigator.startActivityForResult(BookActivity.this, BabyAddActivity.class, REQUEST_ADD_BABY);
            }
        });
        mBabyRecyclerView.setAdapter(babyAdapter);
        loadBabyList();
    }

    /**
     * The title and tip text depend on the course type. Tapping the date field opens the picker,
     * and the child row scrolls horizontally with 8-unit spacing.
     */
    private void setupViews() {
        TextView bookMessage = (TextView) findViewById(R.id.tv_book_message);
        if (courseType == CourseConstants.COURSE_TUOBAN) {
            setTitleRes(R.string.course_tuoban);
            bookMessage.setText(R.string.book_tuoban_tip);
        } else {
            setTitleRes(R.string.course_swim);
            bookMessage.setText(R.string.book_swim_tip);
        }
        mBookdateView.setContentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mBabyRecyclerView.setLayoutManager(layoutManager);
        mBabyRecyclerView.addItemDecoration(new SpaceItemDecoration(8));
    }


    /**
     * showBabyList and showBabyLoadError both call showContent, which ends this loading indicator.
     */
    private void loadBabyList() {
        showLoadingIndicator();
        presenter.loadBabyList();
    }

    private void showDatePicker() {
        BookDatePickerDialog datePickerDialog = new BookDatePickerDialog(context, courseType);
        datePickerDialog.setListener(new BookDatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(long date, int hour) {
                bookDate = date;
                bookHour = hour;
                String dateStr = DateUtils.formatDate(date);
                // An hour of -1 shows the date alone. Otherwise the hour text comes from
                // BOOK_HOUR_TEXTS[hour - 9], so hour 10 uses index 1.
                if (hour != -1) {
                    dateStr = dateStr + " " + CourseConstants.BOOK_HOUR_TEXTS[hour - 9];
                }
                mBookdateView.setContent(dateStr);

                // Cancelling this progress dialog disposes the presenter.
                showProgressWithListener(context.getString(R.string.query_book_counter), new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        presenter.dispose();
                    }
                });
                // Minimum display time for the dialog. If the count arrives after 200 ms,
                // showBookCounter leaves the dialog open and this message closes it at 500 ms. If
                // it arrives after 800 ms, showBookCounter closes it at once and removes the
                // message.
                handler.sendEmptyMessageDelayed(0, 500);
                queryFinished = false;
                lastQueryTime = System.currentTimeMillis();
                presenter.queryBookCounter(centerId, courseType, bookDate, bookHour);
            }
        });
        datePickerDialog.show();
    }

    @Override
    public void showBookSuccess() {
        dismissProgress();
        // "Record" opens BookListActivity and finishes this screen. "Exit" only finishes it.
        new BaseDialog(context).setMessage(getString(R.string.book_success_tip))
                .setRightButtonRes(R.string.book_record, new BaseDialog.ButtonListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.cancel();
                        ActivityNavigator.startActivity(BookActivity.this, BookListActivity.class);
                        finish();
                    }
                }).setLeftButtonRes(R.string.exit, new BaseDialog.ButtonListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.cancel();
                finish();
            }
        }).show();
    }

    @Override
    public void showErrorMessage(String message) {
        dismissProgress();
        new BaseDialog(context).setMessage(message).setRightButtonRes(R.string.ok, new BaseDialog.ButtonListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void showBookCounter(int counter) {
        queryFinished = true;
        if (System.currentTimeMillis() - lastQueryTime > 500) {
            dismissProgress();
            handler.removeMessages(0);
        }
        // A counter of -1 leaves the previous count and its display unchanged.
        if (counter != -1) {
            this.bookCounter = counter;
            mBookCounterTV.setText(String.valueOf(counter));
        }
    }

    @Override
    public void showBabyList(List<HttpChild> children) {
        showContent();
        // setChildren auto-selects a sole child, and the full refresh redraws every row.
        babyAdapter.setChildren(children);
        babyAdapter.notifyDataSetChanged();
    }

    @Override
    public void showBabyLoadError(String errorInfo) {
        showContent();
        mBabyLoadFailView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String message) {
        // nothing
    }

    /**
     * Compares only the year and month fields, ignoring the day. Calendar months count from 0. Now
     * July (6) and birth in November (10) of the previous year gives mon = -4, then 8 with year 0,
     * so the result is false. A birth in October (9) gives 9, so the result is true.
     */
    private boolean isAtLeastNineMonths(long birthday) {
        Calendar birthdayCal = Calendar.getInstance();
        birthdayCal.setTimeInMillis(birthday);
        Calendar cal = Calendar.getInstance();
        int mon = cal.get(Calendar.MONTH) - birthdayCal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR) - birthdayCal.get(Calendar.YEAR);
        if (mon < 0) {
            mon += 12;
            mon = mon % 12;
            year -= 1;
        }
        return year * 12 + mon >= 9;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            loadBabyList();
        }
    }

    /**
     * Holds the activity weakly, so a pending delayed message does not keep a finished activity
     * alive. Message 0 closes the progress dialog only if the count query has already answered.
     */
    private static class BookHandler extends Handler {
        private WeakReference<BookActivity> activityRef;

        public BookHandler(BookActivity activity) {
            this.activityRef = new WeakReference<BookActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BookActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    if (activity.queryFinished) {
                        activity.dismissProgress();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter when the screen is destroyed.
        super.onDestroy();
        presenter.dispose();
    }
}
