package com.ralroria.dilemu.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralroria.dilemu.AppRun;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.dao.UserChildHelper;
import com.ralroria.dilemu.lib.widgets.SettingItemView;
import com.ralroria.dilemu.mine.MineFragment;
import com.ralroria.dilemu.mine.baby.BabyAddActivity;
import com.ralroria.dilemu.mine.baby.BabyDetailActivity;
import com.ralroria.dilemu.mine.baby.ChildRelationshipActivity;
import com.ralroria.dilemu.mine.baby.HWeightAddActivity;
import com.ralroria.dilemu.mine.baby.HWeightListActivity;
import com.ralroria.dilemu.lib.widgets.PullRecycler;
import com.ralroria.dilemu.views.widgets.InputItemView;
import com.ralroria.dilemu.model.Child;
import com.ralroria.dilemu.stubserver.StubServer;
import com.ralroria.dilemu.stubserver.Store;
import com.ralroria.dilemu.views.activitys.MainActivity;
import com.ralroria.dilemu.views.dialog.DateTimePicker;
import com.ralroria.dilemu.views.widgets.CustomEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The family and growth jobs (issue 13) from the start against the stand-in server: children,
 * height and weight, vaccines, family and relatives, centres and trial booking, charity.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyJobsTest {

    /** The stand-in's state (each start resets it, the object stays). */
    private final Store store = StubServer.startForTests().store();

    /** The mine tab of the started app. */
    private static MineFragment mineTab(MainActivity main) {
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(4);
        AppRun.idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return (MineFragment) f;
            }
        }
        throw new AssertionError("no mine tab");
    }

    /** A tap, then what it posted (ButterKnife takes the next tap only after that). */
    private static void click(View view) {
        view.performClick();
        AppRun.idle();
    }

    /** Sets the latest date dialog to the day and confirms it. */
    private static void pickDate(String day) {
        DateTimePicker picker = (DateTimePicker) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0);
        picker.setTime(Store.millis(day) + 12 * 3600 * 1000L);
        click(((ViewGroup) picker.getChildAt(0)).getChildAt(2));
    }

    /** Fills BabyAddActivity's name, gender and birthday through its dialogs. */
    private static void fillChild(BabyAddActivity add, String name, int genderButton, String birthday) {
        click(add.findViewById(R.id.siv_baby_name));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CustomEditText) dialog.findViewById(R.id.ce_name)).setText(name);
        click(dialog.findViewById(R.id.btn_confirm));
        click(add.findViewById(R.id.siv_baby_gender));
        dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(genderButton)).setChecked(true);
        click(dialog.findViewById(R.id.iv_confirm));
        click(add.findViewById(R.id.siv_baby_birthday));
        pickDate(birthday);
    }

    private static String names(ViewGroup strip) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < strip.getChildCount(); i++) {
            String name = ((TextView) ((ViewGroup) strip.getChildAt(i)).getChildAt(1)).getText().toString();
            b.append(name.equals("添加") ? "+" : name).append(' ');
        }
        return b.toString().trim();
    }

    /** A10: the father, who created no family yet, adds two children from the mine tab. */
    @Test
    public void addChildrenFromTheMineTab() {
        MainActivity main = AppRun.startLoggedIn("13800000002", "baba5678");
        ViewGroup strip = (ViewGroup) mineTab(main).getView().findViewById(R.id.ll_baby);
        AppRun.await(() -> strip.getChildCount() == 3);
        assertEquals("小雨 小宝 +", names(strip));

        click(strip.getChildAt(2));
        BabyAddActivity add = AppRun.next(BabyAddActivity.class);
        click(add.findViewById(R.id.btn_add_baby));
        assertEquals(add.getString(R.string.baby_name_null_tip), ShadowToast.getTextOfLatestToast());

        fillChild(add, "小满", R.id.rb_girl, "2019-03-08");
        click(add.findViewById(R.id.ll_default_head));
        Intent album = shadowOf(AppRun.app()).getNextStartedActivity();
        shadowOf(add).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("cropResult", new byte[] {1, 2, 3}));
        click(add.findViewById(R.id.btn_add_baby));
        AppRun.await(() -> shadowOf(AppRun.app()).peekNextStartedActivity() != null);

        // a new family was made for the child: the father says who he is to it (custom role)
        Intent relationshipIntent = shadowOf(AppRun.app()).getNextStartedActivity();
        ChildRelationshipActivity relationship = AppRun.open(ChildRelationshipActivity.class, relationshipIntent);
        RecyclerView roles = (RecyclerView) relationship.findViewById(R.id.child_relationship_recyclerview);
        click(roles.getChildAt(roles.getChildCount() - 1));
        Intent customIntent = shadowOf(AppRun.app()).getNextStartedActivity();
        CustomRoleActivity custom = AppRun.open(CustomRoleActivity.class, customIntent);
        ((EditText) custom.findViewById(R.id.et_custom_role)).setText("老爸");
        click(custom.findViewById(R.id.fl_title_menu_1));
        shadowOf(relationship).receiveResult(customIntent, shadowOf(custom).getResultCode(), shadowOf(custom).getResultIntent());
        AppRun.await(relationship::isFinishing);
        shadowOf(add).receiveResult(relationshipIntent, shadowOf(relationship).getResultCode(), null);
        assertTrue(add.isFinishing());
        assertEquals("小雨 小宝 小满 +", names(strip));

        JsonObject child = store.first("children", "name", "小满");
        JsonObject family = store.row("families", Store.lng(child, "familyId"));
        assertEquals(2, Store.lng(family, "creatorId"));
        JsonObject member = family.getAsJsonArray("members").get(0).getAsJsonObject();
        assertEquals("老爸", Store.str(member, "roleName"));
        assertEquals(2, Store.integer(child, "gender"));
        assertEquals("2019-03-08", Store.str(child, "birthday"));
        assertTrue(Store.str(child, "avatarUrl").contains("/child/2/"));

        // the second child joins his family at once
        click(strip.getChildAt(3));
        add = AppRun.next(BabyAddActivity.class);
        fillChild(add, "小勇", R.id.rb_boy, "2020-05-01");
        click(add.findViewById(R.id.btn_add_baby));
        BabyAddActivity second = add;
        AppRun.await(second::isFinishing);
        assertEquals("小雨 小宝 小满 小勇", names(strip));
        assertEquals(Store.lng(family, "id"), Store.lng(store.first("children", "name", "小勇"), "familyId"));
    }

    private static String summary(Activity screen, int id) {
        return ((TextView) screen.findViewById(id).findViewById(R.id.tv_setting_summary)).getText().toString();
    }

    /** The baby detail screen of the strip's child at index. */
    private static BabyDetailActivity openBaby(ViewGroup strip, int index) {
        click(strip.getChildAt(index));
        BabyDetailActivity detail = AppRun.next(BabyDetailActivity.class);
        AppRun.await(() -> summary(detail, R.id.siv_baby_birthday).length() > 0);
        return detail;
    }

    /** A11: the mother views her two children, edits the second one, then deletes it. */
    @Test
    public void viewEditAndDeleteAChild() {
        MainActivity main = AppRun.startLoggedIn("13800000001", "mama1234");
        ViewGroup strip = (ViewGroup) mineTab(main).getView().findViewById(R.id.ll_baby);
        AppRun.await(() -> strip.getChildCount() == 3);
        BabyDetailActivity first = openBaby(strip, 0);
        assertEquals("小雨 2015-08-20 " + first.getString(R.string.girl), summary(first, R.id.siv_baby_name)
                + " " + summary(first, R.id.siv_baby_birthday) + " " + summary(first, R.id.siv_baby_gender));
        first.finish();

        BabyDetailActivity detail = openBaby(strip, 1);
        assertEquals("小宝", summary(detail, R.id.siv_baby_name));
        click(detail.findViewById(R.id.siv_baby_name));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CustomEditText) dialog.findViewById(R.id.ce_name)).setText("小贝");
        click(dialog.findViewById(R.id.btn_confirm));
        click(detail.findViewById(R.id.siv_baby_gender));
        dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.rb_girl)).setChecked(true);
        click(dialog.findViewById(R.id.iv_confirm));
        click(detail.findViewById(R.id.siv_baby_birthday));
        pickDate("2018-03-03");
        JsonObject child = store.row("children", 2);
        AppRun.await(() -> Store.str(child, "birthday").equals("2018-03-03"));
        assertEquals("小贝 2 2018-03-03", Store.str(child, "name") + " " + Store.str(child, "gender")
                + " " + Store.str(child, "birthday"));
        assertEquals("小雨 小贝 +", names(strip));

        click(detail.findViewById(R.id.fl_title_menu_1));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        AppRun.await(detail::isFinishing);
        assertTrue(detail.isFinishing());
        assertEquals(null, store.row("children", 2));
        assertEquals(null, UserChildHelper.getChildById(2));
        assertEquals("小雨 +", names(strip));
    }

    /** The texts of the view id in the list's rows, top to bottom, as its adapter binds them. */
    @SuppressWarnings("unchecked")
    private static String rows(RecyclerView list, int id) {
        StringBuilder b = new StringBuilder();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView text = (TextView) holder.itemView.findViewById(id);
            if (text != null) {
                b.append(text.getText()).append('|');
            }
        }
        return b.toString();
    }

    /** Adds a growth record through HWeightAddActivity and hands its result back to the list. */
    private static void addRecord(HWeightListActivity list, String height, String weight, String day) {
        click(list.findViewById(R.id.fl_title_menu_1));
        Intent intent = shadowOf(AppRun.app()).getNextStartedActivity();
        HWeightAddActivity add = AppRun.open(HWeightAddActivity.class, intent);
        if (height == null) {
            click(add.findViewById(R.id.fl_title_menu_1));
            assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
            add.finish();
            return;
        }
        ((InputItemView) add.findViewById(R.id.iiv_child_height)).setContent(height);
        ((InputItemView) add.findViewById(R.id.iiv_child_weight)).setContent(weight);
        click(add.findViewById(R.id.iiv_record_date));
        pickDate(day);
        click(add.findViewById(R.id.fl_title_menu_1));
        AppRun.await(add::isFinishing);
        shadowOf(list).receiveResult(intent, shadowOf(add).getResultCode(), null);
    }

    /**
     * A12: height and weight of the mother's daughter (born 2015-08-20): the seed's records lie
     * within the standard; one added below it and one above show those levels.
     */
    @Test
    public void heightAndWeightRecordsShowTheirLevel() {
        MainActivity main = AppRun.startLoggedIn("13800000001", "mama1234");
        ViewGroup strip = (ViewGroup) mineTab(main).getView().findViewById(R.id.ll_baby);
        AppRun.await(() -> strip.getChildCount() == 3);
        BabyDetailActivity detail = openBaby(strip, 0);
        click(detail.findViewById(R.id.siv_baby_hweight));
        Intent listIntent = shadowOf(AppRun.app()).getNextStartedActivity();
        HWeightListActivity list = AppRun.open(HWeightListActivity.class, listIntent);
        RecyclerView records = ((PullRecycler) list.findViewById(R.id.pr_hweight_list)).getRecyclerView();
        AppRun.await(() -> rows(records, R.id.tv_hweight_level).split("\\|").length == 3);
        assertTrue(rows(records, R.id.tv_hweight_level) + rows(records, R.id.tv_hweight_date), rows(records, R.id.tv_hweight_level).startsWith("身高中等"));

        addRecord(list, null, null, null);
        addRecord(list, "117", "", "2020-02-20");
        addRecord(list, "98", "16", "2020-08-20");
        AppRun.await(() -> rows(records, R.id.tv_hweight_level).split("\\|").length == 5);
        assertEquals("2020年08月20日|2020年02月20日|2019年08月20日|", rows(records, R.id.tv_hweight_date).substring(0, 36));
        assertTrue(rows(records, R.id.tv_hweight_level), rows(records, R.id.tv_hweight_level)
                .startsWith("身高偏低 体重中等|身高偏高|身高中等"));
        assertEquals(5, store.where("growthRecords", "childId", 1).size());

        shadowOf(detail).receiveResult(listIntent, shadowOf(list).getResultCode(), null);
        assertEquals("身高：98.0CM/体重：16.0KG", summary(detail, R.id.siv_baby_hweight));
    }
}
