/*
 * Runs the timeline flows end to end under Robolectric against a StubServer that is started for
 * each test: viewing, liking, commenting on, sharing and deleting posts, paging, the guide shown
 * to a user without a family, and posting photos, batch imports, videos and memorabilia. Before
 * each test a MediaStoreProvider backed by an in-memory SQLite database is registered under the
 * MediaStore authority, so the photos and videos that putImage and putVideo write to the camera
 * folder are what the app's pickers list. Tests open screens by clicking, hand each finished
 * screen's result back to the screen that started it with returnResult, and then check the server
 * store, the objects in server.oss() and the timeline list. The upload-record helper is reset
 * before each test and read back through a connection of the test's own.
 */
package com.ralroria.dilemu.timeline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.baidu.location.LocationClient;
import com.google.gson.JsonObject;
import com.ralroria.dilemu.AppRun;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.imageselector.album.AlbumActivity;
import com.ralroria.dilemu.imageselector.album.ImagePreviewActivity;
import com.ralroria.dilemu.imageselector.batchimport.BatchImportActivity;
import com.ralroria.dilemu.imageselector.uploadrecord.MediaDbHelper;
import com.ralroria.dilemu.lib.widgets.PullRecycler;
import com.ralroria.dilemu.login.LoginActivity;
import com.ralroria.dilemu.login.RegisterActivity;
import com.ralroria.dilemu.mine.baby.BabyAddActivity;
import com.ralroria.dilemu.views.activitys.BigImageViewActivity;
import com.ralroria.dilemu.http.model.HttpTimeline;
import com.ralroria.dilemu.stubserver.StubServer;
import com.ralroria.dilemu.timeline.adapter.TimelineAdapter;
import com.ralroria.dilemu.timeline.comment.CommentActivity;
import com.ralroria.dilemu.timeline.detail.TimelineDetailActivity;
import com.ralroria.dilemu.timeline.detail.TimelineDetailWebActivity;
import com.umeng.socialize.ShareAction;
import com.ralroria.dilemu.timeline.memorabilia.CustomMemoraTypeActivity;
import com.ralroria.dilemu.timeline.memorabilia.MemorabiliaAddActivity;
import com.ralroria.dilemu.timeline.memorabilia.MemorabiliaListActivity;
import com.ralroria.dilemu.timeline.memorabilia.MemorabiliaTypeActivity;
import com.ralroria.dilemu.stubserver.Store;
import com.ralroria.dilemu.upload.BatchUploadActivity;
import com.ralroria.dilemu.upload.LocalVideoListActivity;
import com.ralroria.dilemu.upload.PhotoUploadActivity;
import com.ralroria.dilemu.upload.VideoUploadActivity;
import com.ralroria.dilemu.vedit.TCVideoEditerActivity;
import com.ralroria.dilemu.views.activitys.MainActivity;
import com.ralroria.dilemu.views.widgets.CustomEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The timeline jobs (A22-A26) from the start against the stand-in server, with the photos and
 * videos the runs use put on the device's storage and into its MediaStore first.
 */
@RunWith(RobolectricTestRunner.class)
public class TimelineJobsTest {

    /**
     * Login of the family member that most tests use.
     */
    private static final String MAMA = "13800000001";
    private static final String MAMA_PASSWORD = "mama1234";

    /**
     * A new server for each test, set in setUp, which the tests seed and query through its store.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.startForTests();
        // each run is a new process: the upload-record helper, a process singleton, opens this run's media.db
        java.lang.reflect.Field helper = MediaDbHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        // Registering the provider under MediaStore.AUTHORITY sends the app's MediaStore queries
        // and inserts to MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @After
    public void noLocation() {
        // postPhotos sets this property to give the location client a fixed place; clearing it
        // keeps later tests from seeing that place.
        System.clearProperty(LocationClient.LOCATION_PROPERTY);
    }

    @Test
    public void familyTimeline() throws Exception {
        MainActivity main = AppRun.startLoggedIn(MAMA, MAMA_PASSWORD);
        RecyclerView list = timelineList(main);
        // family 1's three posts, newest first, each under its month: video, memorabilia, photos
        assertEquals(1 + 3 + 3, list.getAdapter().getItemCount());
        assertEquals("小宝会走路了", text(item(list, 2), R.id.tv_content));
        assertEquals("第一天上幼儿园，没有哭", text(item(list, 4), R.id.tv_content));
        assertEquals("六一儿童节去公园", text(item(list, 6), R.id.tv_content));

        // like two posts, then take one like back
        item(list, 2).findViewById(R.id.iv_star).performClick();
        // The star only shows as selected after the server has answered, so the test waits for it
        // before the next click.
        AppRun.await(() -> item(list, 2).findViewById(R.id.iv_star).isSelected());
        item(list, 6).findViewById(R.id.iv_star).performClick();
        AppRun.await(() -> item(list, 6).findViewById(R.id.iv_star).isSelected());
        // Holds only when post 3 and post 1 together have three likes at this point.
        assertEquals(2, likes(3) + likes(1) - 1);
        item(list, 2).findViewById(R.id.iv_star).performClick();
        AppRun.await(() -> !item(list, 2).findViewById(R.id.iv_star).isSelected());
        // Taking the like back leaves post 3 with none, while post 1 keeps its two likes.
        assertEquals(0, likes(3));
        assertEquals(2, likes(1));

        // comment on two posts
        comment(list, 4, "宝贝加油");
        comment(list, 6, "下次还去");
        // lastComment returns the second-to-last comment row, which is the first of the two
        // comments just added.
        assertEquals("宝贝加油", Store.str(lastComment(), "text"));
        assertEquals(2, server.store().where("timelineComments", "timelineId", 1).size());

        // the second of the two photos, full screen; the video, played
        RecyclerView photos = (RecyclerView) item(list, 6).findViewById(R.id.recyclerView_item);
        // The photo post at position 6 has two photos in its inner grid; clicking the second opens
        // the full-screen pager on index 1.
        AppRun.await(() -> photos.getChildCount() == 2);
        photos.getChildAt(1).findViewById(R.id.image).performClick();
        BigImageViewActivity big = AppRun.next(BigImageViewActivity.class);
        assertEquals(2, ((ViewPager) big.findViewById(R.id.big_image_viewpager)).getAdapter().getCount());
        assertEquals(1, ((ViewPager) big.findViewById(R.id.big_image_viewpager)).getCurrentItem());
        item(list, 2).findViewById(R.id.iv_timeline_video_preview).performClick();
        TLVideoActivity video = AppRun.next(TLVideoActivity.class);
        assertEquals("https://www.service.example/video/tl-3.mp4",
                ((HttpTimeline.HttpVideo) video.getIntent().getSerializableExtra("extra_video")).videoUrl);

        // share the video post's detail page to WeChat, which the phone has
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        weixin.applicationInfo = new ApplicationInfo();
        weixin.applicationInfo.packageName = weixin.packageName;
        shadowOf(AppRun.app().getPackageManager()).installPackage(weixin);
        item(list, 2).findViewById(R.id.main_iv_share).performClick();
        // dialog picks the share dialog over the main screen even if other dialogs are showing at
        // the same time.
        AlertDialog board = dialog(main, AlertDialog.class);
        shadowOf(board).clickOnItem(0);
        // The shared URL carries the ids of the post and of the family in its query.
        assertTrue(ShareAction.getLastShare().url.contains("video_detail.html?uid=1&timelineItemId=3&fid=1&timelineId=3"));

        // delete her own two posts from their detail pages
        deleteFromDetail(list, 2, 3);
        // Deleting post 3 removes its row and its month row, which leaves 1 + 2 + 2.
        assertEquals(1 + 2 + 2, list.getAdapter().getItemCount());
        deleteFromDetail(list, 4, 1);
        assertEquals(1 + 1 + 1, list.getAdapter().getItemCount());
        // Once both of her posts are gone, the post left in the list is at position 2, just under
        // its month row.
        assertEquals("第一天上幼儿园，没有哭", text(item(list, 2), R.id.tv_content));
    }

    @Test
    public void familyTimelinePages() {
        MainActivity main = AppRun.startLoggedIn(MAMA, MAMA_PASSWORD);
        // nine older text posts of 小雨爸爸: twelve in all, ten to a page
        for (int i = 1; i <= 9; i++) {
            JsonObject old = new JsonObject();
            old.addProperty("familyId", 1);
            old.addProperty("userId", 2);
            old.addProperty("childId", 1);
            old.addProperty("type", 2);
            old.addProperty("time", "2018-0" + i + "-01 09:00:00");
            old.addProperty("text", "旧事" + i);
            server.store().insert("timelines", old);
        }
        RecyclerView list = timelineList(main);
        // More than ten rows, because the month rows sit between the posts of the first page.
        AppRun.await(() -> list.getAdapter().getItemCount() > 10);
        int firstPage = list.getAdapter().getItemCount();
        // the first page ends with the seventh newest of 2018, each post under its month: 旧事3
        assertEquals("旧事3", text(item(list, firstPage - 1), R.id.tv_content));
        // scrolled to its end, the next page follows: 旧事2 and 旧事1
        AppRun.await(() -> list.getAdapter().getItemCount() > firstPage + 1);
        // The second page adds two posts: 旧事1 is the last row and 旧事2 is two rows above it, with
        // 旧事1's month row between them.
        int last = list.getAdapter().getItemCount() - 1;
        assertEquals("旧事1", text(item(list, last), R.id.tv_content));
        assertEquals("旧事2", text(item(list, last - 2), R.id.tv_content));
    }

    @Test
    public void guideForAUserWithoutFamily() {
        MainActivity main = AppRun.start();
        TimelineTabFragment tab = timelineTab(main);
        // The guide list exists only once the tab has inflated it for a user without a family.
        AppRun.await(() -> tab.getView().findViewById(R.id.rl_select_recycler) != null);
        RecyclerView guide = ((PullRecycler) tab.getView().findViewById(R.id.rl_select_recycler)).getRecyclerView();
        AppRun.await(() -> guide.getChildCount() > 1);
        // the head and five guides: 大事记, 照片, 视频, 导入, 邀请亲友
        assertEquals(6, guide.getAdapter().getItemCount());
        // a guide asks her to log in first
        item(guide, 2).performClick();
        LoginActivity login = AppRun.next(LoginActivity.class);

        // she registers and starts the app again: in no family, she sees the guide, whose entries ask for a child
        login.findViewById(R.id.btn_quick_register).performClick();
        RegisterActivity register = AppRun.next(RegisterActivity.class);
        ((CustomEditText) register.findViewById(R.id.ce_phone)).setText("13900000001");
        ((CustomEditText) register.findViewById(R.id.ce_password)).setText("abc123");
        register.findViewById(R.id.ce_verify_code).findViewById(R.id.tv_ce_verify_code).performClick();
        // The verify code is read from the server store once the send request has reached it, then
        // typed into the form.
        AppRun.await(() -> server.store().lastVerifyCode("13900000001", "register") != null);
        ((CustomEditText) register.findViewById(R.id.ce_verify_code)).setText(server.store().lastVerifyCode("13900000001", "register"));
        register.findViewById(R.id.btn_register).performClick();
        // The register screen finishing means the registration went through; a new MainActivity
        // then shows the guide to the new user.
        AppRun.await(register::isFinishing);
        TimelineTabFragment newTab = timelineTab(AppRun.open(MainActivity.class, new Intent(AppRun.app(), MainActivity.class)));
        AppRun.await(() -> newTab.getView().findViewById(R.id.rl_select_recycler) != null);
        RecyclerView newGuide = ((PullRecycler) newTab.getView().findViewById(R.id.rl_select_recycler)).getRecyclerView();
        AppRun.await(() -> newGuide.getChildCount() > 1);
        item(newGuide, 2).performClick();
        // For a logged-in user without a family, the same guide entry opens the add-child screen
        // instead of the login.
        AppRun.next(BabyAddActivity.class);
    }

    @Test
    public void detailAndCommentScreens() {
        MainActivity main = AppRun.startLoggedIn(MAMA, MAMA_PASSWORD);
        RecyclerView list = timelineList(main);
        // shownIds lists the timeline id of each row, so indexOf(1L) finds the row of post 1
        // wherever it sits.
        HttpTimeline park = ((TimelineAdapter) list.getAdapter()).getTimeline(shownIds(list).indexOf(1L));
        // the detail screen from its intent: the post's comments come from comment/list2side
        TimelineDetailActivity detail = AppRun.open(TimelineDetailActivity.class,
                new Intent(AppRun.app(), TimelineDetailActivity.class)
                        .putExtra(TimelineDetailActivity.EXTRA_TIMELINE, park)
                        .putExtra(TimelineDetailActivity.EXTRA_IS_CREATOR, true));
        assertEquals("六一儿童节去公园", text(detail.getWindow().getDecorView(), R.id.tv_timeline_content));
        RecyclerView comments = (RecyclerView) detail.findViewById(R.id.rv_comment);
        // The one seeded comment of post 1 comes back from the server.
        AppRun.await(() -> comments.getChildCount() == 1);
        assertEquals("玩得真开心", text(comments.getChildAt(0), R.id.tv_comment_content));
        ((EditText) detail.findViewById(R.id.et_timeline_comment)).setText("明年再去");
        detail.findViewById(R.id.tv_timeline_comment_send).performClick();
        AppRun.await(() -> comments.getChildCount() == 2);
        // newest first
        assertEquals("明年再去", text(comments.getChildAt(0), R.id.tv_comment_content));

        // the comment screen from its intent lists both and adds one more
        CommentActivity commentScreen = AppRun.open(CommentActivity.class,
                new Intent(AppRun.app(), CommentActivity.class).putExtra(CommentActivity.extraTimelineId, 1L));
        RecyclerView all = (RecyclerView) commentScreen.findViewById(R.id.rv_comment);
        AppRun.await(() -> all.getChildCount() == 2);
        assertEquals("明年再去", text(all.getChildAt(0), R.id.tv_comment_content));
        ((EditText) commentScreen.findViewById(R.id.et_edit_comment)).setText("好");
        commentScreen.findViewById(R.id.tv_send_comment).performClick();
        AppRun.await(() -> all.getChildCount() == 3);
        // Post 1 now has three comments in the store: the seeded one and the two added here.
        assertEquals(3, server.store().where("timelineComments", "timelineId", 1).size());
    }

    @Test
    public void aMemberWhoDidNotCreateTheFamilyDeletesOnlyHisOwnPosts() {
        MainActivity main = AppRun.startLoggedIn("13800000002", "baba5678");
        RecyclerView list = timelineList(main);
        // 小雨妈妈's video: her post in her family, so no delete for him
        item(list, 2).performClick();
        TimelineDetailWebActivity detail = AppRun.next(TimelineDetailWebActivity.class);
        // The delete menu is disabled on a post by another member.
        assertTrue(!detail.findViewById(R.id.fl_title_menu_1).isEnabled());
        detail.finish();
        // The closed detail screen is destroyed before the next row click opens a new one.
        AppRun.destroy(detail);
        // his own memorabilia post
        deleteFromDetail(list, 4, 2);
        // Of the three seeded posts, only his memorabilia post was deleted.
        assertEquals(3, server.store().rows("timelines").size());
    }

    private void deleteFromDetail(RecyclerView list, int position, long timelineId) {
        // Opens the detail screen of that row, taps delete, confirms in the dialog, then checks
        // the toast and that the server row is gone; destroying the screen and idling afterwards
        // lets the list show the change.
        item(list, position).performClick();
        TimelineDetailWebActivity detail = AppRun.next(TimelineDetailWebActivity.class);
        detail.findViewById(R.id.fl_title_menu_1).performClick();
        dialog(detail).findViewById(R.id.btn_right).performClick();
        AppRun.await(detail::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(null, server.store().row("timelines", timelineId));
        AppRun.destroy(detail);
        AppRun.idle();
    }

    private void comment(RecyclerView list, int position, String text) {
        // The comment icon shows the input bar at the bottom of the screen, which is found through
        // the list's root view.
        item(list, position).findViewById(R.id.iv_comment).performClick();
        AppRun.idle();
        View bar = list.getRootView().findViewById(R.id.ll_buttom_input);
        assertEquals(View.VISIBLE, bar.getVisibility());
        ((EditText) bar.findViewById(R.id.et_comment)).setText(text);
        // Resetting first means the wait can only end on the toast of this send, not on a success
        // toast left over from an earlier comment.
        ShadowToast.reset();
        bar.findViewById(R.id.tv_comment_send).performClick();
        AppRun.await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // The bar is hidden again once the comment has been sent.
        assertEquals(View.GONE, bar.getVisibility());
    }

    private JsonObject lastComment() {
        List<JsonObject> rows = server.store().rows("timelineComments");
        // rows.size() - 2 is the second-to-last row: with comments A and then B appended, it
        // returns A.
        return rows.get(rows.size() - 2);
    }

    private int likes(long timelineId) {
        // Counts the like rows for that timeline in the store.
        return server.store().where("timelineLikes", "timelineId", timelineId).size();
    }

    /** The timeline tab's list, once its first page is shown. */
    private static RecyclerView timelineList(MainActivity main) {
        TimelineTabFragment tab = timelineTab(main);
        // The list only exists after the fragment has inflated it, and more than one row means
        // data has loaded beyond the head row.
        AppRun.await(() -> tab.getView().findViewById(R.id.pullRecycler_timeline) != null);
        RecyclerView list = ((PullRecycler) tab.getView().findViewById(R.id.pullRecycler_timeline)).getRecyclerView();
        AppRun.await(() -> list.getAdapter().getItemCount() > 1);
        return list;
    }

    /** The row at that adapter position, scrolled into view. */
    private static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Idling lets the layout pass that the scroll requested run, so the holder exists when it
        // is looked up.
        AppRun.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The upload record's timeline ids by media id, read on a connection of the test's own:
     * UploadRecordDao closes the app's shared connection after each call, under the inserts that
     * run on another thread. Empty while the record is not there yet.
     */
    private static Map<Long, Long> uploadRecords() {
        Map<Long, Long> records = new HashMap<>();
        String path = AppRun.app().getDatabasePath("media.db").getPath();
        // A read-only connection that the test opens and closes itself, separate from the app's
        // helper; a SQLiteException while the file or table is missing or busy ends the read and
        // returns what was collected, often an empty map, which is why callers poll with
        // AppRun.await.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
             Cursor rows = db.rawQuery("SELECT media_id, timeline_id FROM upload_record", null)) {
            while (rows.moveToNext()) {
                records.put(rows.getLong(0), rows.getLong(1));
            }
        } catch (SQLiteException e) {
            // not created yet, or being written
        }
        return records;
    }

    @Test
    public void postPhotos() throws Exception {
        // putImage returns the MediaStore id of the photo, which the upload record later maps to
        // the new post.
        long first = putImage("park-1.jpg", 2560, 1920);
        putImage("park-2.jpg", 1920, 2560);
        MainActivity main = AppRun.startLoggedIn(MAMA, MAMA_PASSWORD);
        TimelineTabFragment tab = timelineTab(main);
        // Arc item 1 opens the photo album.
        arcItem(tab, 1);
        pickBothPhotos(main);

        PhotoUploadActivity upload = AppRun.next(PhotoUploadActivity.class);
        ((EditText) upload.findViewById(R.id.et_upload_text)).setText("公园里的花");
        // the place: the located province and city
        System.setProperty(LocationClient.LOCATION_PROPERTY, "30.25,120.16,浙江省,杭州市");
        // Given the property, the address screen shows province plus city, 浙江省杭州市, and clicking
        // that text returns it to the upload screen as the result.
        upload.findViewById(R.id.siv_record_location).performClick();
        AddressActivity address = AppRun.next(AddressActivity.class);
        TextView located = (TextView) address.findViewById(R.id.tv_address);
        AppRun.await(() -> located.getText().toString().equals("浙江省杭州市"));
        located.performClick();
        returnResult(upload, address);
        // the date (today, confirmed) and the visibility: only me
        upload.findViewById(R.id.siv_record_date).performClick();
        // The date picker dialog's content is walked by child index; child 2 of its first row
        // confirms the preset date.
        ViewGroup picker = (ViewGroup) ((ViewGroup) dialog(upload).findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick();
        AppRun.idle();
        upload.findViewById(R.id.siv_range_visible).performClick();
        RecyclerView menu = (RecyclerView) dialog(upload).findViewById(R.id.rv_menu_dialog);
        AppRun.idle();
        // Menu item 1 is the visibility choice that the server stores as 1.
        menu.getChildAt(1).performClick();
        // compressed, not the originals
        upload.findViewById(R.id.fl_title_menu_1).performClick();
        Dialog quality = dialog(upload);
        // rb_high chooses compressed upload, and btn_right confirms the dialog and starts the
        // upload.
        quality.findViewById(R.id.rb_high).performClick();
        quality.findViewById(R.id.btn_right).performClick();
        AppRun.await(upload::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

        JsonObject posted = newest();
        assertEquals("公园里的花", Store.str(posted, "text"));
        assertEquals("浙江省杭州市", Store.str(posted, "location"));
        assertEquals(1, Store.integer(posted, "visibility"));
        // today as the stand-in writes its times (Asia/Shanghai), whatever the machine's zone
        assertEquals(Store.now().substring(0, 10), Store.str(posted, "time").substring(0, 10));
        assertEquals(2, Store.array(posted, "photos").size());
        // The upload bucket holds one object for each of the two photos.
        assertEquals(2, server.oss().keys().size());
        // 高清: the compressed photos, smaller than the files
        long smaller = Math.min(camera("park-1.jpg").length(), camera("park-2.jpg").length());
        for (String key : server.oss().keys()) {
            assertTrue(uploaded(key).length < smaller);
        }
        // the upload record ties both device photos to the new timeline
        AppRun.await(() -> uploadRecords().size() == 2);
        // The record maps the media id of the first photo to the id of the new post.
        assertEquals(Store.lng(posted, "id"), (long) uploadRecords().get(first));
        returnResult(main, upload);
        // the post shows on top of the family timeline with its two photos
        RecyclerView list = timelineList(main);
        // The list reloads after the result comes back; the new post then sits at position 2,
        // under the head and its month row.
        AppRun.await(() -> shownIds(list).contains(Store.lng(posted, "id")));
        assertEquals("公园里的花", text(item(list, 2), R.id.tv_content));
        RecyclerView photos = (RecyclerView) item(list, 2).findViewById(R.id.recyclerView_item);
        AppRun.await(() -> photos.getChildCount() == 2);
    }

    @Test
    public void batchImport() throws Exception {
        // Seconds in a day, since MediaStore DATE_ADDED is in seconds.
        long day = 24 * 3600;
        long now = System.currentTimeMillis() / 1000;
        // Photos taken three days and one day ago fall on different days, so the import makes two
        // posts.
        putImage("trip-1.jpg", 2560, 1920, now - 3 * day);
        putImage("trip-2.jpg", 2560, 1920, now - day);
        MainActivity main = AppRun.startLoggedIn(MAMA, MAMA_PASSWORD);
        int before = server.store().rows("timelines").size();
        // Arc item 3 is the import entry.
        arcItem(timelineTab(main), 3);
        pickBothPhotos(main);

        BatchUploadActivity batch = AppRun.next(BatchUploadActivity.class);
        AppRun.idle();
        // siv_record_original opens the quality dialog, where rb_high switches to compressed
        // upload.
        batch.findViewById(R.id.siv_record_original).performClick();
        Dialog quality = dialog(batch);
        quality.findViewById(R.id.rb_high).performClick();
        quality.findViewById(R.id.btn_right).performClick();
        batch.findViewById(R.id.fl_title_menu_1).performClick();
        AppRun.await(batch::isFinishing);
        // one post per day the photos were taken
        List<JsonObject> rows = server.store().rows("timelines");
        assertEquals(before + 2, rows.size());
        for (int i = 0; i < 2; i++) {
            JsonObject posted = rows.get(before + i);
            assertEquals(1, Store.array(posted, "photos").size());
            // The newer day is posted first: row before gets now - day and row before + 1 gets now
            // - 3 * day, each times 1000 for Store.time, which takes milliseconds.
            assertEquals(Store.time((now - (i == 0 ? day : 3 * day)) * 1000), Store.str(posted, "time"));
        }
        // 高清: the compressed photos, smaller than the files
        for (String key : server.oss().keys()) {
            // Each object is smaller than the original file, both photos having been written at
            // the same size.
            assertTrue(uploaded(key).length < camera("trip-1.jpg").length());
        }
        returnResult(main, batch);

        // the batch picker (nothing opens it): the photos grouped by day, both days chosen
        BatchImportActivity picker = AppRun.open(BatchImportActivity.class, new Intent(AppRun.app(), BatchImportActivity.class));
        RecyclerView days = (RecyclerView) picker.findViewById(R.id.rv_batch_import);
        AppRun.await(() -> days.getChildCount() == 2);
        // Choosing all in each of the two day groups makes the button read 2/2.
        days.getChildAt(0).findViewById(R.id.btn_all_checked).performClick();
        days.getChildAt(1).findViewById(R.id.btn_all_checked).performClick();
        assertEquals("2/2 导入", ((TextView) picker.findViewById(R.id.btn_import)).getText().toString());
        picker.findViewById(R.id.btn_import).performClick();
        assertTrue(picker.isFinishing());
        // The picker returns both photos under the buckimport extra.
        assertEquals(2, shadowOf(picker).getResultIntent().getParcelableArrayListExtra("buckimport").size());

        RecyclerView list = timelineList(main);
        // Both new posts have to show up in the reloaded family timeline.
        AppRun.await(() -> shownIds(list).containsAll(java.util.Arrays.asList(
                Store.lng(rows.get(before), "id"), Store.lng(rows.get(before + 1), "id"))));
    }

    @Test
    public void postVideos() throws Exception {
        // newest first: the walk, then the party
        putVideo("walk.mp4", 2048, 0);
        // One byte over 10 MiB and added an hour before the small one, so it lists second.
        String big = putVideo("party.mp4", 10 * 1024 * 1024 + 1, 3600);
        // the device's player and extractor know the big one: 8 s of video samples
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(big), new ShadowMediaPlayer.MediaInfo(8000, 0));
        // A 320x240 avc track with 4096 bytes of sample data lets the extractor read the big file.
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 320, 240);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(big), format, new byte[4096]);
        MainActivity main = AppRun.startLoggedIn(MAMA, MAMA_PASSWORD);
        TimelineTabFragment tab = timelineTab(main);
        int before = server.store().rows("timelines").size();

        // the small video goes straight to the upload
        arcItem(tab, 2);
        // Two videos, newest first, so child 0 is the small one and child 1 the big one.
        LocalVideoListActivity list = AppRun.next(LocalVideoListActivity.class);
        RecyclerView videos = (RecyclerView) list.findViewById(R.id.rv_local_video_list);
        AppRun.await(() -> videos.getChildCount() == 2);
        videos.getChildAt(0).performClick();
        // The list screen finishes with the chosen video, and its result, handed to main, opens
        // the upload screen.
        returnResult(main, list);
        VideoUploadActivity upload = AppRun.next(VideoUploadActivity.class);
        ((EditText) upload.findViewById(R.id.et_upload_text)).setText("散步");
        upload.findViewById(R.id.fl_title_menu_1).performClick();
        AppRun.await(upload::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        returnResult(main, upload);

        // the big one is cut in the editor first
        arcItem(tab, 2);
        list = AppRun.next(LocalVideoListActivity.class);
        RecyclerView videos2 = (RecyclerView) list.findViewById(R.id.rv_local_video_list);
        AppRun.await(() -> videos2.getChildCount() == 2);
        videos2.getChildAt(1).performClick();
        TCVideoEditerActivity editor = AppRun.next(TCVideoEditerActivity.class);
        // the device's player has the video ready
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(big);
        player.prepare();
        shadowOf((VideoView) editor.findViewById(R.id.vv_video_editer)).getOnPreparedListener().onPrepared(player);
        AppRun.idle();
        editor.findViewById(R.id.fl_title_menu_1).performClick();
        AppRun.await(editor::isFinishing);
        // Results travel back in order: from the editor to the list, then from the list to main.
        returnResult(list, editor);
        returnResult(main, list);
        upload = AppRun.next(VideoUploadActivity.class);
        ((EditText) upload.findViewById(R.id.et_upload_text)).setText("生日会");
        upload.findViewById(R.id.fl_title_menu_1).performClick();
        // An effectively final copy for the lambda, since upload is assigned again above.
        VideoUploadActivity upload2 = upload;
        AppRun.await(upload2::isFinishing);
        returnResult(main, upload);
        RecyclerView timeline = timelineList(main);

        List<JsonObject> rows = server.store().rows("timelines");
        assertEquals(before + 2, rows.size());
        assertEquals("散步", Store.str(rows.get(before), "text"));
        assertEquals("生日会", Store.str(rows.get(before + 1), "text"));
        for (JsonObject posted : rows.subList(before, before + 2)) {
            assertEquals(3, Store.integer(posted, "type"));
            // The object key is what follows .com/ in the stored video URL, and that object has to
            // exist in the dilemu bucket.
            String key = Store.str(posted, "videoUrl").substring(Store.str(posted, "videoUrl").indexOf(".com/") + 5);
            assertNotNull(server.oss().object("dilemu", key));
            AppRun.await(() -> shownIds(timeline).contains(Store.lng(posted, "id")));
            assertTrue(shownIds(timeline).contains(Store.lng(posted, "id")));
        }
    }

    @Test
    public void postMemorabilia() throws Exception {
        putImage("first-day.jpg", 640, 480);
        MainActivity main = AppRun.startLoggedIn(MAMA, MAMA_PASSWORD);
        RecyclerView timeline = timelineList(main);
        // Arc item 0 opens the memorabilia list.
        arcItem(timelineTab(main), 0);
        MemorabiliaListActivity list = AppRun.next(MemorabiliaListActivity.class);
        // family 1 has two children: choose 小雨
        AppRun.await(() -> list.findViewById(R.id.child_choose_rv) != null
                && ((RecyclerView) list.findViewById(R.id.child_choose_rv)).getChildCount() == 2);
        RecyclerView children = (RecyclerView) list.findViewById(R.id.child_choose_rv);
        assertEquals("小雨", text(children.getChildAt(0), R.id.tv_child_choose_name));
        children.getChildAt(0).performClick();
        RecyclerView entries = ((PullRecycler) list.findViewById(R.id.memorabilia_list_rv)).getRecyclerView();
        AppRun.await(() -> entries.getChildCount() > 1);
        // Row 0 is the entry for adding, and row 1 the existing entry.
        assertEquals("第一天上幼儿园，没有哭", text(entries.getChildAt(1), R.id.tv_memorabilia_content));

        // a known event with a photo
        entries.getChildAt(0).performClick();
        MemorabiliaAddActivity add = AppRun.next(MemorabiliaAddActivity.class);
        add.findViewById(R.id.tv_dashiji_name).performClick();
        AppRun.idle();
        ViewGroup pager = (ViewGroup) dialog(add).findViewById(R.id.viewpager);
        // Child 1 of the first page of the event dialog's pager is the walking event.
        View walking = ((ViewGroup) pager.getChildAt(0)).getChildAt(1);
        String event = text(walking, R.id.tv_memorabilia);
        assertEquals("我会走路了", event);
        walking.performClick();
        assertEquals(event, text(add.getWindow().getDecorView(), R.id.tv_dashiji_name));
        // Choosing the event sets both its name and its icon on the add screen.
        assertEquals(R.drawable.ic_events_2, shadowOf(((ImageView) add.findViewById(R.id.iv_events_icon))
                .getDrawable()).getCreatedFromResId());
        ((EditText) add.findViewById(R.id.et_upload_text)).setText("第一次自己吃饭");
        RecyclerView photos = (RecyclerView) add.findViewById(R.id.memorabilia_recyclerview);
        // The last cell of the photo grid is the add button, which opens the album.
        photos.getChildAt(photos.getChildCount() - 1).performClick();
        AlbumActivity album = AppRun.next(AlbumActivity.class);
        RecyclerView grid = (RecyclerView) album.findViewById(R.id.rv_album_images);
        AppRun.await(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(R.id.cb_checkbox).performClick();
        album.findViewById(R.id.tv_selector_submit).performClick();
        returnResult(add, album);
        add.findViewById(R.id.fl_title_menu_1).performClick();
        // Saving asks for confirmation, and btn_right confirms it.
        dialog(add).findViewById(R.id.btn_right).performClick();
        AppRun.await(add::isFinishing);
        returnResult(list, add);
        JsonObject first = newest();
        assertEquals(event, Store.str(first, "customDescription"));
        assertEquals(1, Store.lng(first, "childId"));
        assertEquals(1, Store.array(first, "photos").size());
        // 原图: the file's own bytes
        assertArrayEquals(Files.readAllBytes(camera("first-day.jpg").toPath()), uploaded(server.oss().keys().get(0)));

        // the entry takes its suggestion's place in the list
        AppRun.await(() -> text(item(entries, 1), R.id.tv_memorabilia_content).equals("第一次自己吃饭"));
        // Collects the content of every entry named after the event; a single match shows the
        // suggestion row was replaced, not kept beside the new entry.
        List<String> walks = new ArrayList<>();
        for (int i = 1; i < entries.getAdapter().getItemCount(); i++) {
            if (text(item(entries, i), R.id.tv_memorabilia_name).equals(event)) {
                walks.add(text(item(entries, i), R.id.tv_memorabilia_content));
            }
        }
        assertEquals(Collections.singletonList("第一次自己吃饭"), walks);

        // an event of its own name, text only
        item(entries, 0).performClick();
        add = AppRun.next(MemorabiliaAddActivity.class);
        add.findViewById(R.id.tv_dashiji_name).performClick();
        AppRun.idle();
        // rl_custom_event opens the screen for typing an event name of one's own.
        dialog(add).findViewById(R.id.rl_custom_event).performClick();
        CustomMemoraTypeActivity custom = AppRun.next(CustomMemoraTypeActivity.class);
        ((EditText) custom.findViewById(R.id.et_custom_memora_type)).setText("第一次游泳");
        custom.findViewById(R.id.fl_title_menu_1).performClick();
        returnResult(add, custom);
        ((EditText) add.findViewById(R.id.et_upload_text)).setText("在水里不怕了");
        add.findViewById(R.id.fl_title_menu_1).performClick();
        MemorabiliaAddActivity add2 = add;
        AppRun.await(add2::isFinishing);
        returnResult(list, add);
        assertEquals("第一次游泳", Store.str(newest(), "customDescription"));
        // The newest entry takes row 1 and the earlier entries move down one row each.
        AppRun.await(() -> text(item(entries, 1), R.id.tv_memorabilia_content).equals("在水里不怕了"));
        assertEquals("第一次自己吃饭", text(item(entries, 2), R.id.tv_memorabilia_content));
        assertEquals("第一天上幼儿园，没有哭", text(item(entries, 3), R.id.tv_memorabilia_content));
        // Back finishes the list screen so its result can be handed back to main.
        list.onBackPressed();
        returnResult(main, list);
        // both show in the family timeline
        AppRun.await(() -> timeline.getAdapter().getItemCount() == 1 + 3 + 5);
        assertEquals("在水里不怕了", text(item(timeline, 2), R.id.tv_content));

        // the type list (nothing opens it): 叫爸爸, made a first time
        MemorabiliaTypeActivity types = AppRun.open(MemorabiliaTypeActivity.class,
                new Intent(AppRun.app(), MemorabiliaTypeActivity.class));
        RecyclerView typeList = (RecyclerView) types.findViewById(R.id.memorabilia_type_recyclerview);
        // Row 2 of the type list selects 第一次叫爸爸, shown as the chosen name.
        item(typeList, 2).performClick();
        assertEquals("第一次叫爸爸", text(types.getWindow().getDecorView(), R.id.tv_memorabilia_type_name));
        CompoundButton firstTime = (CompoundButton) types.findViewById(R.id.cb_first);
        // Two clicks leave the checkbox as it started before the selection is submitted.
        firstTime.performClick();
        firstTime.performClick();
        types.findViewById(R.id.fl_title_menu_1).performClick();
        assertEquals("第一次叫爸爸", shadowOf(types).getResultIntent().getStringExtra("memorabilia_name"));
    }

    @Test
    public void postingWithNoPhotoNorTextIsRefused() throws Exception {
        // The album holds a single photo for this test.
        putImage("blurred.jpg", 640, 480);
        MainActivity main = AppRun.startLoggedIn(MAMA, MAMA_PASSWORD);
        TimelineTabFragment tab = timelineTab(main);
        int before = server.store().rows("timelines").size();
        // the one photo chosen is deleted again in the preview
        arcItem(tab, 1);
        AlbumActivity album = AppRun.next(AlbumActivity.class);
        RecyclerView grid = (RecyclerView) album.findViewById(R.id.rv_album_images);
        AppRun.await(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(R.id.cb_checkbox).performClick();
        album.findViewById(R.id.tv_selector_submit).performClick();
        returnResult(main, album);
        PhotoUploadActivity upload = AppRun.next(PhotoUploadActivity.class);
        RecyclerView chosen = (RecyclerView) upload.findViewById(R.id.photo_upload_recyclerview);
        AppRun.idle();
        // The first chosen photo opens the preview, where a confirmed delete removes it, so the
        // upload has neither photo nor text.
        chosen.getChildAt(0).performClick();
        ImagePreviewActivity preview = AppRun.next(ImagePreviewActivity.class);
        preview.findViewById(R.id.iv_preview_delete).performClick();
        dialog(preview).findViewById(R.id.btn_right).performClick();
        returnResult(upload, preview);
        upload.findViewById(R.id.fl_title_menu_1).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        // a memorabilia entry needs its event, then a photo or a text
        MemorabiliaAddActivity add = AppRun.open(MemorabiliaAddActivity.class,
                new Intent(AppRun.app(), MemorabiliaAddActivity.class).putExtra("extra_child_id", 1L));
        // With no event chosen, saving is refused before the content is checked.
        add.findViewById(R.id.fl_title_menu_1).performClick();
        assertEquals("请选择一个大事记", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.tv_dashiji_name).performClick();
        AppRun.idle();
        ViewGroup pager = (ViewGroup) dialog(add).findViewById(R.id.viewpager);
        ((ViewGroup) pager.getChildAt(0)).getChildAt(0).performClick();
        add.findViewById(R.id.fl_title_menu_1).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // Nothing reached the server: there are no new timeline rows and no uploaded objects.
        assertEquals(before, server.store().rows("timelines").size());
        assertTrue(server.oss().keys().isEmpty());
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** A photo's file in the camera folder. */
    private static File camera(String name) {
        return new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
    }

    /** The bytes uploaded under a "bucket/key" of the OSS stand-in. */
    private byte[] uploaded(String bucketKey) {
        // Splits at the first slash, so dilemu/a/b.jpg gives bucket dilemu and key a/b.jpg.
        int slash = bucketKey.indexOf('/');
        return server.oss().object(bucketKey.substring(0, slash), bucketKey.substring(slash + 1));
    }

    /** In the album the arc menu opened, ticks both photos and submits them. */
    private static void pickBothPhotos(MainActivity main) {
        AlbumActivity album = AppRun.next(AlbumActivity.class);
        RecyclerView grid = (RecyclerView) album.findViewById(R.id.rv_album_images);
        // The album must list both photos from the camera folder before they are ticked.
        AppRun.await(() -> grid.getChildCount() == 2);
        grid.getChildAt(0).findViewById(R.id.cb_checkbox).performClick();
        grid.getChildAt(1).findViewById(R.id.cb_checkbox).performClick();
        album.findViewById(R.id.tv_selector_submit).performClick();
        returnResult(main, album);
    }

    /** The newest dialog still showing over that screen (the daily update check may show over the main screen). */
    private static Dialog dialog(Activity owner) {
        return dialog(owner, Dialog.class);
    }

    private static <T extends Dialog> T dialog(Activity owner, Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks the shown dialogs newest first and unwraps context wrappers down to the Activity,
        // so a dialog built on a themed context still matches its owner; it throws when no showing
        // dialog of that type belongs to the owner.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            Context context = dialog.getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (dialog.isShowing() && context == owner && type.isInstance(dialog)) {
                return type.cast(dialog);
            }
        }
        throw new AssertionError("no dialog over " + owner);
    }

    /** The ids of the timelines the list shows. */
    private static List<Long> shownIds(RecyclerView list) {
        TimelineAdapter adapter = (TimelineAdapter) list.getAdapter();
        List<Long> ids = new java.util.ArrayList<>();
        // Stops one short of the item count, so the adapter's last position is not included.
        for (int i = 0; i < adapter.getItemCount() - 1; i++) {
            ids.add(adapter.getTimelineId(i));
        }
        return ids;
    }

    /** The newest timeline row on the server. */
    private JsonObject newest() {
        List<JsonObject> rows = server.store().rows("timelines");
        // The last row in the store's list of timelines.
        return rows.get(rows.size() - 1);
    }

    private static TimelineTabFragment timelineTab(MainActivity main) {
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(3);
        AppRun.idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TimelineTabFragment) {
                return (TimelineTabFragment) fragment;
            }
        }
        throw new AssertionError("no timeline tab");
    }

    /** Opens the arc menu ("+") and taps its item (0 大事记, 1 照片, 2 视频, 3 导入). */
    private static void arcItem(TimelineTabFragment tab, int index) {
        View control = tab.getView().findViewById(R.id.control_layout);
        // A down and an up at the same point make a tap on the control, which opens the menu; the
        // children of item_layout are its entries.
        control.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        control.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        AppRun.idle();
        ((ViewGroup) tab.getView().findViewById(R.id.item_layout)).getChildAt(index).performClick();
        AppRun.idle();
    }

    /** Hands a finished screen's result to the screen that started it, and destroys it (as the system does). */
    private static void returnResult(Activity caller, Activity finished) {
        // The message names the screen and the latest toast, because a screen that is still open
        // has usually been stopped by a refusal toast.
        assertTrue(finished.getClass().getSimpleName() + " is still open; toast: " + ShadowToast.getTextOfLatestToast(),
                finished.isFinishing());
        AppRun.destroy(finished);
        // The finished screen's own intent is passed as the request that gets the result, along
        // with the code and data it set.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        AppRun.idle();
    }

    /** Writes a JPEG to the device's camera folder and lists it in the MediaStore. */
    private static long putImage(String name, int width, int height) throws IOException {
        return putImage(name, width, height, System.currentTimeMillis() / 1000);
    }

    private static long putImage(String name, int width, int height, long dateAdded) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank ARGB bitmap of the asked size, written as JPEG at quality 90; a larger size
            // gives a larger file.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        values.put(MediaStore.Images.Media.SIZE, file.length());
        values.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        values.put(MediaStore.Images.Media.WIDTH, width);
        values.put(MediaStore.Images.Media.HEIGHT, height);
        values.put(MediaStore.Images.Media.ORIENTATION, 0);
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = AppRun.app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // parseId reads the row id that MediaStoreProvider.insert appended to the URI.
        return ContentUris.parseId(uri);
    }

    /** Writes a video file of that length to the camera folder and lists it in the MediaStore; returns its path. */
    private static String putVideo(String name, long length, long age) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        try (java.io.RandomAccessFile out = new java.io.RandomAccessFile(file, "rw")) {
            // The name's bytes start the file and setLength extends it to the asked size, so
            // walk.mp4 is 2048 bytes long.
            out.write(name.getBytes("UTF-8"));
            out.setLength(length);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, file.getPath());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Video.Media.SIZE, length);
        // DATE_ADDED and DATE_MODIFIED are age seconds before now, so a larger age lists as older.
        values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000 - age);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000 - age);
        // Each video is listed as 8000 ms long at 320x240, whatever its size.
        values.put(MediaStore.Video.Media.DURATION, 8000);
        values.put(MediaStore.Video.Media.WIDTH, 320);
        values.put(MediaStore.Video.Media.HEIGHT, 240);
        values.put(MediaStore.Video.Media.RESOLUTION, "320x240");
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        AppRun.app().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        return file.getPath();
    }

    /** The device's MediaStore as far as the runs use it: images and videos in SQLite. */
    public static class MediaStoreProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) makes an in-memory database that lasts as long as the provider.
            db = SQLiteDatabase.create(null);
            for (String table : new String[]{"images", "video"}) {
                // One column set, covering both the image and the video columns that are written,
                // serves both tables.
                db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data, _size, "
                        + "date_added, date_modified, width, height, orientation, bucket_display_name, mime_type, "
                        + "duration, resolution, _display_name, title)");
            }
            return true;
        }

        private static String table(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The caller's projection, selection and sort order go straight to SQLite, with no
            // grouping.
            return db.query(table(uri), projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The id of the new row is appended to the URI that was given.
            return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete(table(uri), selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update(table(uri), values, selection, args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
