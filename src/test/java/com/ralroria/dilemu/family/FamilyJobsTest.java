/*
 * Robolectric tests that drive the app's family and growth screens from a logged-in start and
 * check both what the screens show and what the StubServer's store then holds. Each test logs in
 * through AppRun.startLoggedIn, reaches a screen by tapping views or opening an Intent, and passes
 * a started screen's result back with receiveResult, as the framework would. Waits go through
 * AppRun.await or AppRun.idle so that posted work and server replies land before the next
 * assertion. The shared store field gives direct access to server rows: tests read them, and some
 * insert or delete rows to set up a case. The helpers read list rows by binding adapter holders
 * directly and fill dialogs in the order each screen opens them.
 */
package com.ralroria.dilemu.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.google.gson.JsonObject;
import com.ralroria.dilemu.AppRun;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.centers.CenterListActivity;
import com.ralroria.dilemu.centers.CenterMapActivity;
import com.ralroria.dilemu.centers.CenterPageActivity;
import com.ralroria.dilemu.charity.CharityDetailActivity;
import com.ralroria.dilemu.charity.CharityDynamicFragment;
import com.ralroria.dilemu.charity.CharityProgressFragment;
import com.ralroria.dilemu.charity.MyCharityActivity;
import com.ralroria.dilemu.dao.FamilyStore;
import com.ralroria.dilemu.dao.UserChildHelper;
import com.ralroria.dilemu.family.invite.InviteCodeActivity;
import com.ralroria.dilemu.http.UrlConstants;
import com.ralroria.dilemu.lib.util.PhoneUtils;
import com.ralroria.dilemu.lib.widgets.PullRecycler;
import com.ralroria.dilemu.mine.MineFragment;
import com.ralroria.dilemu.mine.baby.BabyAddActivity;
import com.ralroria.dilemu.mine.baby.BabyDetailActivity;
import com.ralroria.dilemu.mine.baby.ChildRelationshipActivity;
import com.ralroria.dilemu.mine.baby.HWeightAddActivity;
import com.ralroria.dilemu.mine.baby.HWeightListActivity;
import com.ralroria.dilemu.mine.baby.YiMiaoInfoActivity;
import com.ralroria.dilemu.mine.book.BookActivity;
import com.ralroria.dilemu.mine.book.BookListActivity;
import com.ralroria.dilemu.stubserver.Store;
import com.ralroria.dilemu.stubserver.StubServer;
import com.ralroria.dilemu.timeline.TimelineTabFragment;
import com.ralroria.dilemu.utils.AppHelper;
import com.ralroria.dilemu.views.activitys.MainActivity;
import com.ralroria.dilemu.views.activitys.SimpleVideoPlayActivity;
import com.ralroria.dilemu.views.dialog.DateTimePicker;
import com.ralroria.dilemu.views.widgets.CustomEditText;
import com.ralroria.dilemu.views.widgets.InputItemView;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * The family and growth jobs from the start against the stand-in server: children,
 * height and weight, vaccines, family and relatives, centres and trial booking, charity.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyJobsTest {

    /** The stand-in's state (each start resets it, the object stays). */
    private final Store store = StubServer.startForTests().store();

    /** The mine tab of the started app. */
    private static MineFragment mineTab(MainActivity main) {
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(4);
        // Lets the page change run, so the fragment manager lists the tab's fragment before the
        // loop searches for it.
        AppRun.idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return (MineFragment) f;
            }
        }
        // Reached only when no attached fragment is a MineFragment. The test then fails here with
        // a plain message instead of a later NullPointerException.
        throw new AssertionError("no mine tab");
    }

    /** A tap, then what it posted (ButterKnife takes the next tap only after that). */
    private static void click(View view) {
        view.performClick();
        // Running the posted work right away means callers see started activities, dialogs and
        // toasts as soon as click returns.
        AppRun.idle();
    }

    /** Sets the latest date dialog to the day and confirms it. */
    private static void pickDate(String day) {
        // The picker is taken as the first child of the latest dialog's content frame, so this
        // must follow the tap that opened the date dialog.
        DateTimePicker picker = (DateTimePicker) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0);
        // Adds 12 hours (43,200,000 ms) to the day's millis, which puts the picked time at midday
        // rather than on the edge between two days.
        picker.setTime(Store.millis(day) + 12 * 3600 * 1000L);
        // The confirm control is taken as the child at index 2 (the third) of the picker's first
        // child.
        click(((ViewGroup) picker.getChildAt(0)).getChildAt(2));
    }

    /** Fills BabyAddActivity's name, gender and birthday through its dialogs. */
    private static void fillChild(BabyAddActivity add, String name, int genderButton, String birthday) {
        // Each dialog is fetched with getLatestDialog straight after the tap that opens it, so the
        // name, gender and birthday steps must keep this order.
        click(add.findViewById(R.id.siv_baby_name));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CustomEditText) dialog.findViewById(R.id.ce_name)).setText(name);
        // Confirming the name dialog hands the typed name to the add screen before the gender row
        // is tapped.
        click(dialog.findViewById(R.id.btn_confirm));
        click(add.findViewById(R.id.siv_baby_gender));
        dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(genderButton)).setChecked(true);
        click(dialog.findViewById(R.id.iv_confirm));
        click(add.findViewById(R.id.siv_baby_birthday));
        // The birthday step uses pickDate, which confirms the date dialog too.
        pickDate(birthday);
    }

    /**
     * Joins the text of each strip item's second child with spaces and shows the "添加" tile as "+".
     * For example, items 小雨, 小宝 and the add tile give "小雨 小宝 +"; trim drops the trailing space.
     */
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
        // Logs in as the user with id 2 in the store, which the creatorId check below relies on.
        MainActivity main = AppRun.startLoggedIn("13800000002", "baba5678");
        ViewGroup strip = (ViewGroup) mineTab(main).getView().findViewById(R.id.ll_baby);
        // Three items in the strip means two children plus the add tile.
        AppRun.await(() -> strip.getChildCount() == 3);
        assertEquals("小雨 小宝 +", names(strip));

        // Index 2 is the add tile while the strip holds two children.
        click(strip.getChildAt(2));
        BabyAddActivity add = AppRun.next(BabyAddActivity.class);
        click(add.findViewById(R.id.btn_add_baby));
        // Submitting with no name entered is refused with the name tip as a toast.
        assertEquals(add.getString(R.string.baby_name_null_tip), ShadowToast.getTextOfLatestToast());

        fillChild(add, "小满", R.id.rb_girl, "2019-03-08");
        click(add.findViewById(R.id.ll_default_head));
        // Takes the album Intent off the started queue so that it can be answered with the cropped
        // bytes {1, 2, 3} as the avatar.
        Intent album = shadowOf(AppRun.app()).getNextStartedActivity();
        shadowOf(add).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("cropResult", new byte[] {1, 2, 3}));
        click(add.findViewById(R.id.btn_add_baby));
        // The add only counts as done once a new screen is started, which is the relationship
        // screen checked next.
        AppRun.await(() -> shadowOf(AppRun.app()).peekNextStartedActivity() != null);

        // a new family was made for the child: the father says who he is to it (custom role)
        Intent relationshipIntent = shadowOf(AppRun.app()).getNextStartedActivity();
        // The relationship screen is opened from the very Intent the add screen started, so its
        // extras reach it.
        ChildRelationshipActivity relationship = AppRun.open(ChildRelationshipActivity.class, relationshipIntent);
        RecyclerView roles = (RecyclerView) relationship.findViewById(R.id.child_relationship_recyclerview);
        // The last role in the list opens CustomRoleActivity.
        click(roles.getChildAt(roles.getChildCount() - 1));
        Intent customIntent = shadowOf(AppRun.app()).getNextStartedActivity();
        CustomRoleActivity custom = AppRun.open(CustomRoleActivity.class, customIntent);
        ((EditText) custom.findViewById(R.id.et_custom_role)).setText("老爸");
        click(custom.findViewById(R.id.fl_title_menu_1));
        // The custom role's result goes back to the relationship screen, which then ends by
        // itself; its result is passed on to the add screen in turn.
        shadowOf(relationship).receiveResult(customIntent, shadowOf(custom).getResultCode(), shadowOf(custom).getResultIntent());
        AppRun.await(relationship::isFinishing);
        shadowOf(add).receiveResult(relationshipIntent, shadowOf(relationship).getResultCode(), null);
        // The add screen finishes only after the relationship result is handed back.
        assertTrue(add.isFinishing());
        assertEquals("小雨 小宝 小满 +", names(strip));

        JsonObject child = store.first("children", "name", "小满");
        // The child's familyId points at the family made for it, so the creator and member checks
        // read that row.
        JsonObject family = store.row("families", Store.lng(child, "familyId"));
        assertEquals(2, Store.lng(family, "creatorId"));
        JsonObject member = family.getAsJsonArray("members").get(0).getAsJsonObject();
        assertEquals("老爸", Store.str(member, "roleName"));
        // Gender 2 is what the store holds for the rb_girl choice.
        assertEquals(2, Store.integer(child, "gender"));
        assertEquals("2019-03-08", Store.str(child, "birthday"));
        // The avatar path carries 2, the same number asserted as the creator's id.
        assertTrue(Store.str(child, "avatarUrl").contains("/child/2/"));

        // the second child joins his family at once
        click(strip.getChildAt(3));
        // With three children in the strip, index 3 is the add tile.
        add = AppRun.next(BabyAddActivity.class);
        fillChild(add, "小勇", R.id.rb_boy, "2020-05-01");
        click(add.findViewById(R.id.btn_add_baby));
        // A fresh local is needed because add was reassigned, and the lambda can only capture an
        // effectively final variable.
        BabyAddActivity second = add;
        AppRun.await(second::isFinishing);
        assertEquals("小雨 小宝 小满 小勇", names(strip));
        // The second child gets the id of the family made for the first, without another
        // relationship step.
        assertEquals(Store.lng(family, "id"), Store.lng(store.first("children", "name", "小勇"), "familyId"));
    }

    private static String summary(Activity screen, int id) {
        // Each setting row holds its value in the child view tv_setting_summary.
        return ((TextView) screen.findViewById(id).findViewById(R.id.tv_setting_summary)).getText().toString();
    }

    /** The baby detail screen of the strip's child at index. */
    private static BabyDetailActivity openBaby(ViewGroup strip, int index) {
        click(strip.getChildAt(index));
        BabyDetailActivity detail = AppRun.next(BabyDetailActivity.class);
        // A non-empty birthday summary shows the child's details have been loaded into the screen.
        AppRun.await(() -> summary(detail, R.id.siv_baby_birthday).length() > 0);
        return detail;
    }

    /** A11: the mother views her two children, edits the second one, then deletes it. */
    @Test
    public void viewEditAndDeleteAChild() {
        // Logs in as the mother, whose two children fill the strip.
        MainActivity main = AppRun.startLoggedIn("13800000001", "mama1234");
        ViewGroup strip = (ViewGroup) mineTab(main).getView().findViewById(R.id.ll_baby);
        AppRun.await(() -> strip.getChildCount() == 3);
        BabyDetailActivity first = openBaby(strip, 0);
        assertEquals("小雨 2015-08-20 " + first.getString(R.string.girl), summary(first, R.id.siv_baby_name)
                + " " + summary(first, R.id.siv_baby_birthday) + " " + summary(first, R.id.siv_baby_gender));
        // Closes the first detail screen before the second child's is opened.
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
        // The await below polls this same object, so it passes only once the server's update has
        // been written into this row.
        JsonObject child = store.row("children", 2);
        AppRun.await(() -> Store.str(child, "birthday").equals("2018-03-03"));
        // The store keeps the girl choice as gender "2", the same value the add test checks.
        assertEquals("小贝 2 2018-03-03", Store.str(child, "name") + " " + Store.str(child, "gender")
                + " " + Store.str(child, "birthday"));
        // The strip shows the new name without being reopened.
        assertEquals("小雨 小贝 +", names(strip));

        // The title menu asks for deletion, and the dialog's right button confirms it.
        click(detail.findViewById(R.id.fl_title_menu_1));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        AppRun.await(detail::isFinishing);
        assertTrue(detail.isFinishing());
        assertEquals(null, store.row("children", 2));
        // The child is gone from the local store as well as from the server rows.
        assertEquals(null, UserChildHelper.getChildById(2));
        assertEquals("小雨 +", names(strip));
    }

    /** Lays the list out on a phone-sized area (where the host leaves it unmeasured) and returns it. */
    private static RecyclerView laidOut(RecyclerView list) {
        // Exact specs of 1080 by 1920 give the list a size, so it creates child views that can be
        // tapped.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Row i of the list as its adapter binds it (for lists the host does not lay out). */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int i) {
        // Creates and binds a holder through the adapter without the list laying it out. The
        // returned view is not attached to the list, but it carries whatever click listener the
        // adapter binds.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    /** The texts of the view id in the list's rows, top to bottom, as its adapter binds them. */
    @SuppressWarnings("unchecked")
    private static String rows(RecyclerView list, int id) {
        // Every text found is followed by '|'. For example, two rows give "徐汇中心|西湖中心|", and
        // split("\\|") drops the trailing empty part, so "a|b|c|" splits into 3.
        StringBuilder b = new StringBuilder();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView text = (TextView) holder.itemView.findViewById(id);
            // Rows whose layout lacks the id, such as other item types, add nothing.
            if (text != null) {
                b.append(text.getText()).append('|');
            }
        }
        return b.toString();
    }

    /** Types text key by key into a form row's field, as the keyboard does; returns what it holds. */
    private static String type(View row, String text) {
        // A form row holds its label at index 0 and its field at index 1.
        EditText field = (EditText) ((ViewGroup) row).getChildAt(1);
        field.requestFocus();
        // Key events from the virtual keyboard map go through the field's input filters, which
        // setText would skip.
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
            field.dispatchKeyEvent(key);
        }
        return field.getText().toString();
    }

    /** Adds a growth record through HWeightAddActivity and hands its result back to the list. */
    private static void addRecord(HWeightListActivity list, String height, String weight, String day) {
        click(list.findViewById(R.id.fl_title_menu_1));
        Intent intent = shadowOf(AppRun.app()).getNextStartedActivity();
        HWeightAddActivity add = AppRun.open(HWeightAddActivity.class, intent);
        // A null height tests the empty form: saving it gives the "输入不能为空" toast, and the screen
        // is closed without a record.
        if (height == null) {
            click(add.findViewById(R.id.fl_title_menu_1));
            assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
            add.finish();
            return;
        }
        // Confirms the height row's label before typing into it.
        assertEquals("身高(cm)", ((TextView) ((ViewGroup) add.findViewById(R.id.iiv_child_height)).getChildAt(0)).getText().toString());
        // the value fields take digits only
        assertEquals(height.replace(".", ""), type(add.findViewById(R.id.iiv_child_height), height));
        type(add.findViewById(R.id.iiv_child_weight), weight);
        click(add.findViewById(R.id.iiv_record_date));
        pickDate(day);
        // Saving posts the record; the await waits for the add screen to finish before its result
        // is handed to the list.
        click(add.findViewById(R.id.fl_title_menu_1));
        AppRun.await(add::isFinishing);
        // Handing the add screen's result code to the list is what has the list take in the new
        // record.
        shadowOf(list).receiveResult(intent, shadowOf(add).getResultCode(), null);
    }

    /**
     * A12: height and weight of the mother's daughter (born 2015-08-20): the seed's records lie
     * within the standard; one added below it and one above show those levels.
     */
    @Test
    public void heightAndWeightRecordsShowTheirLevel() {
        // The first child in the mother's strip is the daughter born 2015-08-20.
        MainActivity main = AppRun.startLoggedIn("13800000001", "mama1234");
        ViewGroup strip = (ViewGroup) mineTab(main).getView().findViewById(R.id.ll_baby);
        AppRun.await(() -> strip.getChildCount() == 3);
        BabyDetailActivity detail = openBaby(strip, 0);
        click(detail.findViewById(R.id.siv_baby_hweight));
        Intent listIntent = shadowOf(AppRun.app()).getNextStartedActivity();
        HWeightListActivity list = AppRun.open(HWeightListActivity.class, listIntent);
        RecyclerView records = ((PullRecycler) list.findViewById(R.id.pr_hweight_list)).getRecyclerView();
        // Three level texts mean the three records from the seed have loaded.
        AppRun.await(() -> rows(records, R.id.tv_hweight_level).split("\\|").length == 3);
        // The first argument only builds the failure message, with the level and date texts.
        assertTrue(rows(records, R.id.tv_hweight_level) + rows(records, R.id.tv_hweight_date), rows(records, R.id.tv_hweight_level).startsWith("身高中等"));

        addRecord(list, null, null, null);
        // The weight is left empty here, so this record is saved with a height only.
        addRecord(list, "95.5", "", "2020-02-20");
        addRecord(list, "98", "16", "2020-08-20");
        // Five rows: the three from the seed plus the two added.
        AppRun.await(() -> rows(records, R.id.tv_hweight_level).split("\\|").length == 5);
        // Each date such as "2020年08月20日" is 11 characters plus '|', so the first three rows take
        // 3 × 12 = 36 characters; the newest record comes first.
        assertEquals("2020年08月20日|2020年02月20日|2019年08月20日|", rows(records, R.id.tv_hweight_date).substring(0, 36));
        // The levels follow the same newest-first order as the dates.
        assertTrue(rows(records, R.id.tv_hweight_level), rows(records, R.id.tv_hweight_level)
                .startsWith("身高偏低 体重中等|身高严重偏高|身高中等"));
        // All five records belong to child 1 in the store, so the empty form added none.
        assertEquals(5, store.where("growthRecords", "childId", 1).size());

        shadowOf(detail).receiveResult(listIntent, shadowOf(list).getResultCode(), null);
        // Once the list's result is handed back, the detail screen shows the newest record, 98 cm
        // and 16 kg.
        assertEquals("身高：98.0CM/体重：16.0KG", summary(detail, R.id.siv_baby_hweight));
    }

    /** A13: the vaccine page from a child's detail screen. */
    @Test
    public void vaccineInfoFromTheChildDetail() {
        MainActivity main = AppRun.startLoggedIn("13800000001", "mama1234");
        ViewGroup strip = (ViewGroup) mineTab(main).getView().findViewById(R.id.ll_baby);
        AppRun.await(() -> strip.getChildCount() == 3);
        // The vaccine page is reached from the second child's detail screen.
        BabyDetailActivity detail = openBaby(strip, 1);
        click(detail.findViewById(R.id.siv_baby_vaccination));
        YiMiaoInfoActivity page = AppRun.next(YiMiaoInfoActivity.class);
        // The web view is the first child of the screen's webview_base container.
        android.webkit.WebView web = (android.webkit.WebView) ((ViewGroup) page.findViewById(R.id.webview_base)).getChildAt(0);
        // The page loads the fixed vaccine address from UrlConstants.
        assertEquals(UrlConstants.YIMIAO_INFO_URL, shadowOf(web).getLastLoadedUrl());
    }

    /** The timeline tab of the started app. */
    private static TimelineTabFragment timelineTab(MainActivity main) {
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(3);
        // Same as for the mine tab: the pager change must run before the fragments are searched.
        AppRun.idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TimelineTabFragment) {
                return (TimelineTabFragment) f;
            }
        }
        // Fails here when no attached fragment is a TimelineTabFragment.
        throw new AssertionError("no timeline tab");
    }

    /**
     * A27, joining: the grandmother, in a family of her own, is refused a wrong invite code, joins
     * the mother's family with the code the mother made for a grandmother, and chooses it.
     */
    @Test
    public void joinAFamilyByCodeAndChooseIt() {
        // Logs in as the user with id 3, who checks below as the joining member.
        MainActivity main = AppRun.startLoggedIn("13800000003", "nainai99");
        TimelineTabFragment tab = timelineTab(main);
        click(tab.getView().findViewById(R.id.tv_select_family));
        Intent listIntent = shadowOf(AppRun.app()).getNextStartedActivity();
        FamilyListActivity list = AppRun.open(FamilyListActivity.class, listIntent);
        RecyclerView families = (RecyclerView) list.findViewById(R.id.family_recyclerview);
        // At first her list shows only her own family, with creator 乐乐奶奶.
        AppRun.await(() -> rows(families, R.id.tv_family_creator).equals("乐乐奶奶|"));
        assertEquals("乐乐奶奶|", rows(families, R.id.tv_family_creator));
        // while her own family is gone from the server, a refresh leaves the list empty
        JsonObject own = store.row("families", 2);
        store.delete("families", 2);
        list.onRefresh();
        AppRun.await(() -> families.getAdapter().getItemCount() == 0);
        assertEquals(0, families.getAdapter().getItemCount());
        // Puts the same row back, so the join step below sees her family again.
        store.insert("families", own);

        CustomEditText code = (CustomEditText) list.findViewById(R.id.cet_input_invite_code);
        // A code with no invite behind it is refused with the "邀请码不存在" toast.
        code.setText("ABC999");
        click(list.findViewById(R.id.tv_join_family));
        AppRun.await(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("邀请码不存在", ShadowToast.getTextOfLatestToast());
        // the mother's family has five children; its row shows four
        for (String name : new String[] {"小三", "小四", "小五"}) {
            JsonObject child = new JsonObject();
            child.addProperty("familyId", 1);
            child.addProperty("name", name);
            child.addProperty("gender", 1);
            child.addProperty("birthday", "2019-01-01");
            store.insert("children", child);
        }
        // This is the code the mother made for a grandmother; joining with it adds her to family
        // 1.
        code.setText("xyu123");
        click(list.findViewById(R.id.tv_join_family));
        // After the join the list shows the mother's family first, then her own.
        AppRun.await(() -> rows(families, R.id.tv_family_creator).equals("小雨妈妈|乐乐奶奶|"));
        assertEquals("小雨妈妈|乐乐奶奶|", rows(families, R.id.tv_family_creator));
        assertEquals("妈妈|奶奶|", rows(families, R.id.tv_family_creator_role));
        // With five children the fifth child slot, ll_child_4, counting from 0, is shown.
        assertEquals(View.VISIBLE, row(families, 0).findViewById(R.id.ll_child_4).getVisibility());
        assertEquals("加入家庭成功", ShadowToast.getTextOfLatestToast());
        // She is added as the third member, at index 2, with role 4 and the role name from the
        // invite.
        JsonObject joined = store.row("families", 1).getAsJsonArray("members").get(2).getAsJsonObject();
        assertEquals("3 4 奶奶", Store.str(joined, "userId") + " " + Store.str(joined, "role") + " " + Store.str(joined, "roleName"));

        // Tapping a family ends the list and returns the choice as its result.
        click(families.getChildAt(0));
        assertTrue(list.isFinishing());
        // The main screen receives the list's result, which sets the current family to 1.
        shadowOf(main).receiveResult(listIntent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        AppRun.idle();
        assertEquals(1, AppHelper.getCurrentFamilyId(main));
        // The tab then counts family 1's three members.
        assertEquals("3位亲友", ((TextView) tab.getView().findViewById(R.id.tv_friends)).getText().toString());
    }

    /** Picks the role with this name in FamilyMemberDetailActivity's role popup. */
    private static void pickRole(FamilyMemberDetailActivity detail, String name) {
        // Opens the role popup; its list lives in the latest popup window, not in the screen.
        click(detail.findViewById(R.id.ll_role_select));
        RecyclerView roles = (RecyclerView) shadowOf(AppRun.app()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.member_role_rv);
        // Lets the popup's list lay out its children before they are searched.
        AppRun.idle();
        for (int i = 0; i < roles.getChildCount(); i++) {
            // Each role view is itself a TextView, matched by its exact text.
            if (((TextView) roles.getChildAt(i)).getText().toString().equals(name)) {
                click(roles.getChildAt(i));
                return;
            }
        }
        // Fails with the number of roles seen when none has the name.
        throw new AssertionError("no role " + name + " among " + roles.getChildCount());
    }

    /**
     * A27, relatives: the mother sees her family's members, invites an uncle with a code and shares
     * it, changes the father's role (from the picker, then a custom one) and removes him.
     */
    @Test
    public void relativesInviteChangeRoleAndRemove() {
        MainActivity main = AppRun.startLoggedIn("13800000001", "mama1234");
        TimelineTabFragment tab = timelineTab(main);
        // the timeline tab's family is chosen first (选择家庭)
        click(tab.getView().findViewById(R.id.tv_select_family));
        Intent listIntent = shadowOf(AppRun.app()).getNextStartedActivity();
        FamilyListActivity list = AppRun.open(FamilyListActivity.class, listIntent);
        RecyclerView families = (RecyclerView) list.findViewById(R.id.family_recyclerview);
        AppRun.await(() -> rows(families, R.id.tv_family_creator).equals("小雨妈妈|"));
        click(families.getChildAt(0));
        shadowOf(main).receiveResult(listIntent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        AppRun.idle();
        // Family 1 is now the current family, so the member list below is family 1's.
        assertEquals(1, AppHelper.getCurrentFamilyId(main));
        click(tab.getView().findViewById(R.id.tv_friends));
        FamilyMemberListActivity members = AppRun.open(FamilyMemberListActivity.class,
                shadowOf(AppRun.app()).getNextStartedActivity());
        RecyclerView others = (RecyclerView) members.findViewById(R.id.rv_invite);
        AppRun.await(() -> rows(others, R.id.tv_fm_role_name).length() > 0);
        // Both mother and father slots are filled in the seed.
        assertEquals("妈妈 爸爸", ((TextView) members.findViewById(R.id.tv_mom)).getText() + " "
                + ((TextView) members.findViewById(R.id.tv_father)).getText());
        // The other slots are empty and show invite texts for the four grandparent roles.
        assertEquals("邀请奶奶|邀请爷爷|邀请外婆|邀请外公|", rows(others, R.id.tv_fm_role_name));

        // an uncle: a custom role, then his invite code, shared
        click(members.findViewById(R.id.fl_invite_other));
        Intent customIntent = shadowOf(AppRun.app()).getNextStartedActivity();
        CustomRoleActivity custom = AppRun.open(CustomRoleActivity.class, customIntent);
        ((EditText) custom.findViewById(R.id.et_custom_role)).setText("舅舅");
        click(custom.findViewById(R.id.fl_title_menu_1));
        shadowOf(members).receiveResult(customIntent, shadowOf(custom).getResultCode(), shadowOf(custom).getResultIntent());
        AppRun.idle();
        InviteCodeActivity invite = AppRun.next(InviteCodeActivity.class);
        TextView code = (TextView) invite.findViewById(R.id.tv_invite_code);
        // Waits until the code has come back from the server.
        AppRun.await(() -> code.getText().length() > 0);
        // The invite row is found by the code on screen; it records family 1, role 1 and the
        // custom name.
        JsonObject made = store.first("familyInvites", "code", code.getText().toString());
        assertEquals("1 1 舅舅", Store.str(made, "familyId") + " " + Store.str(made, "role") + " " + Store.str(made, "roleName"));
        // Adding a package with this name to the package manager lets the share step run.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(AppRun.app().getPackageManager()).installPackage(wechat);
        click(invite.findViewById(R.id.tv_wechat));
        // Picks the first option of the share dialog.
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        AppRun.idle();
        // The shared link ends with the invite code.
        assertTrue(ShareAction.getLastShare().url.endsWith("inviteCode=" + code.getText()));

        // the father: the picker's grandfather role, then a custom role, then removed
        click(members.findViewById(R.id.rl_dad));
        Intent detailIntent = shadowOf(AppRun.app()).getNextStartedActivity();
        // The same detail Intent is used again below to reopen the father's screen.
        FamilyMemberDetailActivity detail = AppRun.open(FamilyMemberDetailActivity.class, detailIntent);
        assertEquals("爸爸", ((TextView) detail.findViewById(R.id.tv_roleName)).getText().toString());
        // Choosing a role from the popup saves it and closes the screen.
        pickRole(detail, "爷爷");
        AppRun.await(detail::isFinishing);
        // Member index 1 is the father; the later asserts read this same object after further
        // changes.
        JsonObject father = store.row("families", 1).getAsJsonArray("members").get(1).getAsJsonObject();
        // The picker's 爷爷 is stored as role 5.
        assertEquals("5 爷爷", Store.str(father, "role") + " " + Store.str(father, "roleName"));

        detail = AppRun.open(FamilyMemberDetailActivity.class, detailIntent);
        assertEquals("爷爷", ((TextView) detail.findViewById(R.id.tv_roleName)).getText().toString());
        // The 自定义 entry opens CustomRoleActivity instead of saving.
        pickRole(detail, "自定义");
        customIntent = shadowOf(AppRun.app()).getNextStartedActivity();
        custom = AppRun.open(CustomRoleActivity.class, customIntent);
        ((EditText) custom.findViewById(R.id.et_custom_role)).setText("孩子爸");
        click(custom.findViewById(R.id.fl_title_menu_1));
        shadowOf(detail).receiveResult(customIntent, shadowOf(custom).getResultCode(), shadowOf(custom).getResultIntent());
        // Copied into a new local because detail is reassigned, and the lambda needs an
        // effectively final variable.
        FamilyMemberDetailActivity renamed = detail;
        AppRun.await(renamed::isFinishing);
        // A custom name is stored with role 1.
        assertEquals("1 孩子爸", Store.str(father, "role") + " " + Store.str(father, "roleName"));

        detail = AppRun.open(FamilyMemberDetailActivity.class, detailIntent);
        click(detail.findViewById(R.id.btn_delete_family_member));
        // The right button of the confirm dialog removes the member.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        FamilyMemberDetailActivity removed = detail;
        AppRun.await(removed::isFinishing);
        // Only the mother is left among family 1's members.
        assertEquals(1, store.row("families", 1).getAsJsonArray("members").size());
        // The local family store also no longer finds a member for the arguments 1 and 2.
        assertEquals(null, FamilyStore.findMember(1, 2));
        // After a refresh the father slot falls back to its invite text.
        members.onRefresh();
        AppRun.await(() -> ((TextView) members.findViewById(R.id.tv_father)).getText().toString().equals("邀请爸爸"));
        assertEquals("邀请爸爸", ((TextView) members.findViewById(R.id.tv_father)).getText().toString());
    }

    private static String dialogMessage() {
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_custom_dialog_message);
        // Returns null when the latest dialog has no message view, so awaits on it just keep
        // waiting.
        return message == null ? null : message.getText().toString();
    }

    /** Books the 9:00 or 10:00 swimming trial at centre 1 tomorrow (or the day after) for the first child. */
    private static BookActivity book(int hour, String expectedFreePlaces) {
        // Commits the filled form and waits for the success dialog, which is left open for the
        // caller to close.
        BookActivity book = fillBooking(hour, expectedFreePlaces);
        click(book.findViewById(R.id.btn_book_commit));
        AppRun.await(() -> book.getString(R.string.book_success_tip).equals(dialogMessage()));
        assertEquals(book.getString(R.string.book_success_tip), dialogMessage());
        return book;
    }

    /** Fills the booking form for the slot and waits for its free places. */
    private static BookActivity fillBooking(int hour, String expectedFreePlaces) {
        Intent intent = new Intent(AppRun.app(), BookActivity.class);
        intent.putExtra(BookActivity.EXTRA_CENTER_ID, 1L);
        intent.putExtra(BookActivity.EXTRA_CENTER_NAME, "徐汇中心");
        // Course type 2 shows as the swimming course ("游泳课") in the form's message.
        intent.putExtra(BookActivity.EXTRA_COURSE_TYPE, 2);
        BookActivity book = AppRun.open(BookActivity.class, intent);
        assertTrue(((TextView) book.findViewById(R.id.tv_book_message)).getText().toString().startsWith("游泳课"));
        RecyclerView babies = (RecyclerView) book.findViewById(R.id.baby_recyclerview);
        // Waits until the children list has three items before one is chosen.
        AppRun.await(() -> babies.getAdapter().getItemCount() == 3);
        // The row is bound apart from the list, but tapping it runs the adapter's click listener,
        // choosing the first child.
        click(row(babies, 0));
        ((InputItemView) book.findViewById(R.id.iiv_book_parent_name)).setContent("小雨妈妈");
        ((InputItemView) book.findViewById(R.id.iiv_book_parent_phone)).setContent("13800000001");
        ((InputItemView) book.findViewById(R.id.iiv_book_family_address)).setContent("上海市徐汇区");
        click(book.findViewById(R.id.iiv_book_date));
        Dialog picker = ShadowDialog.getLatestDialog();
        ((android.widget.NumberPicker) picker.findViewById(R.id.numberPicker_hour)).setValue(hour);
        click(picker.findViewById(R.id.iv_confirm));
        TextView free = (TextView) book.findViewById(R.id.tv_book_counter);
        // The counter text is awaited because it comes from the server after the slot is chosen.
        AppRun.await(() -> free.getText().toString().equals(expectedFreePlaces));
        assertEquals(expectedFreePlaces, free.getText().toString());
        return book;
    }

    /**
     * A32: centres (list, map with its marker and navigation's error path, a centre's page) and
     * two trial bookings, which take free places; cancelling one gives its place back.
     */
    @Test
    public void centresAndTrialBookings() {
        MainActivity main = AppRun.startLoggedIn("13800000001", "mama1234");
        // Opens the list with centre 1 marked as current.
        Intent listIntent = new Intent(main, CenterListActivity.class).putExtra(CenterListActivity.currentCenterIdExtra, 1L);
        CenterListActivity centers = AppRun.open(CenterListActivity.class, listIntent);
        RecyclerView centerRows = (RecyclerView) centers.findViewById(R.id.rv_center_address);
        AppRun.await(() -> rows(centerRows, R.id.tv_center_address_name).length() > 0);
        assertEquals("徐汇中心|西湖中心|", rows(centerRows, R.id.tv_center_address_name));
        // the loading view no longer covers the list
        ViewGroup status = (ViewGroup) centers.findViewById(R.id.base_status_view);
        // Every child of the status view must be hidden once the centres have loaded.
        for (int i = 0; i < status.getChildCount(); i++) {
            assertEquals(View.GONE, status.getChildAt(i).getVisibility());
        }
        // The list is laid out first, then the second centre is tapped; its id, 2, comes back as
        // the result.
        click(laidOut(centerRows).getChildAt(1));
        assertEquals(2, shadowOf(centers).getResultIntent().getLongExtra("centerId", -1));

        JsonObject centre = store.row("centers", 1);
        // The source point is fixed; the destination, name and address come from centre 1's row.
        Bundle where = new Bundle();
        where.putDoubleArray(CenterMapActivity.srcLocationExtra, new double[] {31.2, 121.44});
        where.putStringArray(CenterMapActivity.desLocationExtra, new String[] {
                Store.str(centre, "addressLatitude"), Store.str(centre, "addressLongitude")});
        where.putString(CenterMapActivity.nameExtra, Store.str(centre, "name"));
        where.putString(CenterMapActivity.addressExtra, Store.str(centre, "address"));
        PackageInfo baiduMap = new PackageInfo();
        baiduMap.packageName = "com.baidu.BaiduMap";
        // Adding a package with this name to the package manager lets the navigation step reach
        // its dialog.
        shadowOf(AppRun.app().getPackageManager()).installPackage(baiduMap);
        CenterMapActivity map = AppRun.open(CenterMapActivity.class, new Intent(main, CenterMapActivity.class).putExtras(where));
        // The centre's marker is the first overlay on the map.
        MarkerOptions marker = (MarkerOptions) ((MapView) map.findViewById(R.id.mapview_center)).getMap().getOverlays().get(0);
        assertEquals(31.188, marker.getPosition().latitude, 1e-9);
        assertEquals("徐汇中心", ((TextView) map.findViewById(R.id.tv_map_title)).getText().toString());
        // The navigation dialog's right button closes the dialog but leaves the map screen open.
        click(map.findViewById(R.id.iv_navigation));
        Dialog navigate = ShadowDialog.getLatestDialog();
        click(navigate.findViewById(R.id.btn_right));
        assertTrue(!navigate.isShowing() && !map.isFinishing());

        CenterPageActivity page = AppRun.open(CenterPageActivity.class, new Intent(main, CenterPageActivity.class)
                .putExtra(CenterPageActivity.nameExtra, "徐汇中心").putExtra(CenterPageActivity.pageUrlExtra, Store.str(centre, "centerPageUrl")));
        android.webkit.WebView web = (android.webkit.WebView) ((ViewGroup) page.findViewById(R.id.webview_base)).getChildAt(0);
        assertEquals(Store.str(centre, "centerPageUrl"), shadowOf(web).getLastLoadedUrl());
        // calling the centre, as CentersFragment's call dialog does
        PhoneUtils.callPhone(page, Store.str(centre, "telephone"));
        Intent call = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:021-00000001", call.getAction() + " " + call.getData());

        // The first booking sees four free places; the left button closes the success dialog and
        // stays on the form.
        book(9, "4");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_left));
        // The second booking of the same hour sees one fewer, three; its right button goes on to
        // the booking list.
        BookActivity second = book(9, "3");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        assertTrue(second.isFinishing());
        BookListActivity bookings = AppRun.next(BookListActivity.class);
        RecyclerView bookingRows = ((PullRecycler) bookings.findViewById(R.id.rv_mine_book)).getRecyclerView();
        // Three rows: the seed's one booking plus the two made here.
        AppRun.await(() -> rows(bookingRows, R.id.tv_mine_book_date).split("\\|").length == 3);
        String tomorrow9 = rows(bookingRows, R.id.tv_mine_book_date).split("\\|")[0];
        // The first row is the 9:00 slot just booked.
        assertTrue(tomorrow9, tomorrow9.endsWith(" 9:00"));
        assertEquals(3, store.where("bookings", "userId", 1).size());

        // Cancels the first row from a bound copy; its click listener is the adapter's own.
        click(row(bookingRows, 0).findViewById(R.id.tv_mine_book_cancel));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        // Cancelling leaves two of the user's three bookings.
        AppRun.await(() -> store.where("bookings", "userId", 1).size() == 2);
        assertEquals(2, store.where("bookings", "userId", 1).size());
        // Booking again sees three free places: four, minus two booked, plus the one given back.
        book(9, "3");
    }

    /** The fragment of this type under the charity detail's fragment. */
    private static <T extends Fragment> T charityPart(CharityDetailActivity detail, Class<T> type) {
        // The child fragments sit under the fragment tagged "detail", not in the activity's own
        // manager.
        Fragment head = detail.getSupportFragmentManager().findFragmentByTag("detail");
        for (Fragment f : head.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // Fails when no child fragment is of the type asked for.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView list(Fragment part) {
        // Both charity parts keep their list in a PullRecycler with the same id.
        return ((PullRecycler) part.getView().findViewById(R.id.pr_charity_list)).getRecyclerView();
    }

    /**
     * A33: the mother opens the charity campaigns, sends a blessing to the running one (it shows
     * first in its blessings) and is told she blessed the ended one already.
     */
    @Test
    public void charityBlessingShowsInTheBlessings() {
        MainActivity main = AppRun.startLoggedIn("13800000001", "mama1234");
        MyCharityActivity charities = AppRun.open(MyCharityActivity.class, new Intent(main, MyCharityActivity.class));
        RecyclerView rows = ((PullRecycler) charities.findViewById(R.id.pr_my_charity)).getRecyclerView();
        // Waits until the campaign titles have loaded.
        AppRun.await(() -> rows(rows, R.id.tv_my_charity_title).length() > 0);
        assertEquals("给山区孩子送绘本|冬日暖衣|", rows(rows, R.id.tv_my_charity_title));
        // Each row shows its blessing count out of its target.
        assertEquals("祝福 1/1000|祝福 2/500|", rows(rows, R.id.tv_my_charity_bless));

        // The list is laid out so the first campaign row exists to tap.
        click(laidOut(rows).getChildAt(0));
        CharityDetailActivity detail = AppRun.next(CharityDetailActivity.class);
        AppRun.await(() -> detail.getSupportFragmentManager().findFragmentByTag("detail") != null);
        // Lets the detail fragment attach its child fragments before they are searched.
        AppRun.idle();
        RecyclerView progress = list(charityPart(detail, CharityProgressFragment.class));
        RecyclerView blessings = list(charityPart(detail, CharityDynamicFragment.class));
        // Both lists load on their own, so both are awaited.
        AppRun.await(() -> rows(blessings, R.id.tv_charity_bless_text).length() > 0 && rows(progress, R.id.tv_charity_progress_title).length() > 0);
        assertEquals("第一批绘本已送达|", rows(progress, R.id.tv_charity_progress_title));
        assertEquals("孩子们加油！|", rows(blessings, R.id.tv_charity_bless_text));
        ViewPager videos = (ViewPager) detail.findViewById(R.id.banner_charity_detail);
        // Tapping the first banner page starts the video player with the campaign's video address.
        click(videos.getChildAt(0));
        Intent play = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(SimpleVideoPlayActivity.class.getName() + " https://www.service.example/charity/1.mp4",
                play.getComponent().getClassName() + " " + play.getStringExtra("video_url"));

        // Opens the blessing dialog; its send button uses the same id as the screen's.
        click(detail.findViewById(R.id.btn_charity_detail_send_wish));
        Dialog wish = ShadowDialog.getLatestDialog();
        ((EditText) wish.findViewById(R.id.et_benediction)).setText("愿孩子们读到好书");
        click(wish.findViewById(R.id.btn_charity_detail_send_wish));
        // The new blessing shows first, above the older one.
        AppRun.await(() -> rows(blessings, R.id.tv_charity_bless_text).startsWith("愿孩子们读到好书|"));
        assertEquals("祝福成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("愿孩子们读到好书|孩子们加油！|", rows(blessings, R.id.tv_charity_bless_text));
        assertEquals("小雨妈妈|小雨爸爸|", rows(blessings, R.id.tv_charity_bless_name));
        // The store now holds two blessings for campaign 1.
        assertEquals(2, store.where("charityBlesses", "charityId", 1).size());

        // The second campaign is opened from the same laid-out list.
        click(laidOut(rows).getChildAt(1));
        CharityDetailActivity ended = AppRun.next(CharityDetailActivity.class);
        AppRun.await(() -> ended.getSupportFragmentManager().findFragmentByTag("detail") != null);
        click(ended.findViewById(R.id.btn_charity_detail_send_wish));
        // Sending again on a campaign already blessed gives the "您已经祝福过！" toast.
        assertEquals("您已经祝福过！", ShadowToast.getTextOfLatestToast());
    }

    /** A32's rule: an hour the centre does not offer has no free places, and booking it is refused. */
    @Test
    public void bookingWithoutFreePlacesIsRefused() {
        AppRun.startLoggedIn("13800000001", "mama1234");
        // Hour 11 is expected to show no free places.
        BookActivity book = fillBooking(11, "0");
        click(book.findViewById(R.id.btn_book_commit));
        // Committing with zero places is refused with a toast and no dialog.
        assertEquals(book.getString(R.string.book_counter_null_tip), ShadowToast.getTextOfLatestToast());
        // Only the seed's booking remains, so the refused attempt added no row.
        assertEquals(1, store.rows("bookings").size());
    }
}
