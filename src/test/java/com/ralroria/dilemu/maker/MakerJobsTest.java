/*
 * Drives the maker, course, puzzle and music screens end to end under Robolectric, logging in
 * through AppRun against the StubServer and asserting on what the screens show, which activities
 * they start and what the server store or local storage holds afterwards. Small helpers fetch the
 * RecyclerView inside a PullRecycler, make a row exist by scrolling and laying the list out, and
 * read a row's text, so every test reaches rows the same way. Tests that need device files write
 * them first: blank PNG files for the album, and zero-filled MP3 files that are registered with
 * ShadowMediaPlayer for the music list.
 */
package com.ralroria.dilemu.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralroria.dilemu.http.response.SongListResponse;
import com.ralroria.dilemu.imageselector.album.AlbumActivity;
import com.ralroria.dilemu.imageselector.model.entity.ImageInfo;
import com.ralroria.dilemu.maker.course.pintu.PinTuMainActivity;
import com.ralroria.dilemu.music.LocalMusicFragment;
import com.ralroria.dilemu.music.MusicFragment;
import com.ralroria.dilemu.music.service.MusicService;
import com.ralroria.dilemu.music.service.MusicServiceManager;
import com.ralroria.dilemu.music.storage.MusicStorage;
import com.ralroria.dilemu.maker.course.pintu.PinTuMakerActivity;
import com.ralroria.dilemu.maker.course.pintu.TemplateView;
import com.ralroria.dilemu.utils.StoragePaths;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ralroria.dilemu.AppRun;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.course.CourseListActivity;
import com.ralroria.dilemu.course.CourseScanResultActivity;
import com.ralroria.dilemu.course.CourseSectionListActivity;
import com.ralroria.dilemu.login.LoginActivity;
import com.ralroria.dilemu.lib.widgets.PullRecycler;
import com.ralroria.dilemu.stubserver.Store;
import com.ralroria.dilemu.stubserver.StubServer;
import com.ralroria.dilemu.user.Navigator;
import com.ralroria.dilemu.views.activitys.MainActivity;
import com.ralroria.dilemu.views.activitys.SimpleVideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/** The maker jobs (A34-A36) from the start, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MakerJobsTest {

    /**
     * Returns the RecyclerView held inside the PullRecycler with that id; the cast fails if the id
     * names a view of another type.
     */
    private static RecyclerView list(View root, int pullRecyclerId) {
        return ((PullRecycler) root.findViewById(pullRecyclerId)).getRecyclerView();
    }

    /** The row at this position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // scrollToPosition on its own only requests a layout. Measuring and laying the list out
        // here, at a fixed 1080 by 1920, binds a holder for that position, so
        // findViewHolderForAdapterPosition finds a row that has not been drawn yet instead of
        // returning null.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Goes through row() so that rows below the first screen can be read too, then reads the text
     * of one child view of that row.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** The section screen's rows: the contents of the shown tab's sections. */
    private static RecyclerView sections(CourseSectionListActivity screen) {
        // The fragment is attached some time after the activity starts, so the wait avoids reading
        // an empty list; get(0) takes the first fragment as the one holding the section list.
        AppRun.await(() -> screen.getSupportFragmentManager().getFragments().size() > 0);
        Fragment fragment = screen.getSupportFragmentManager().getFragments().get(0);
        return (RecyclerView) fragment.getView().findViewById(R.id.rv_course_section);
    }

    @Test
    public void makerTabListsTheUsersCourses_anOwnerPlaysEverySection_otherUsersOnlyTheFreeOnes() {
        MainActivity main = AppRun.startLoggedIn("13800000001", "mama1234");
        // Child 2 of the bottom bar is the third tab, the one that shows the maker course list.
        ViewGroup bar = (ViewGroup) main.findViewById(R.id.bottom_nav_bar);
        bar.getChildAt(2).performClick();
        // The id is looked up on the window's root view, so the list is found wherever the tab
        // fragment has placed it.
        RecyclerView courses = list(main.findViewById(R.id.pr_maker_course_list).getRootView(), R.id.pr_maker_course_list);
        // This user owns exactly one course, so the wait ends as soon as that single row has
        // loaded from the server.
        AppRun.await(() -> courses.getAdapter().getItemCount() == 1);
        assertEquals("齿轮小工坊", text(courses, 0, R.id.tv_course_name));

        row(courses, 0).performClick();
        CourseSectionListActivity screen = AppRun.next(CourseSectionListActivity.class);
        RecyclerView contents = sections(screen);
        // the owner gets both 文学 sections (free and paid: 3 contents) and the 娱乐 tab to switch to
        AppRun.await(() -> contents.getAdapter().getItemCount() == 3);
        assertEquals("娱乐篇", ((TextView) screen.findViewById(R.id.tv_title_menu1)).getText().toString());
        // Position 2 is the third content, the paid one the owner may play; the click starts the
        // video player with that content's URL as an extra.
        row(contents, 2).performClick();
        SimpleVideoPlayActivity player = AppRun.next(SimpleVideoPlayActivity.class);
        assertEquals("https://www.service.example/course/1-2.mp4",
                player.getIntent().getStringExtra(SimpleVideoPlayActivity.EXTRA_VIDEO_URL));

        // a course bought in the shop opens on its free sections for anyone
        Navigator.openCourseSections(main, 2, "电路探险", "7");
        // Course 2 is not one of this user's courses, so its section screen lists just the one
        // free content.
        RecyclerView free = sections(AppRun.next(CourseSectionListActivity.class));
        AppRun.await(() -> free.getAdapter().getItemCount() == 1);
        assertEquals(1, free.getAdapter().getItemCount());
    }

    @Test
    public void myCoursesPagesPastTenAndShowsTheEmptyViewWithoutCourses() {
        MainActivity main = AppRun.startLoggedIn("13800000002", "baba5678");
        StubServer server = AppRun.server();
        // Twelve courses, each with an ownership row for user id 2, which is two more than a first
        // page of ten holds; the id read back from each inserted course links the pair.
        for (int i = 0; i < 12; i++) {
            JsonObject course = new JsonObject();
            course.addProperty("name", "课程" + i);
            server.store().insert("courses", course);
            JsonObject owned = new JsonObject();
            owned.addProperty("userId", 2);
            owned.addProperty("courseId", Store.lng(course, "id"));
            server.store().insert("userCourses", owned);
        }
        Navigator.openCourseList(main);
        CourseListActivity screen = AppRun.next(CourseListActivity.class);
        RecyclerView courses = list(screen.getWindow().getDecorView(), R.id.pr_course_list);
        // Only the first page of ten is shown at first, and it begins with the course inserted
        // last, 课程11, so the list is ordered newest first.
        AppRun.await(() -> courses.getAdapter().getItemCount() == 10);
        assertEquals("课程11", text(courses, 0, R.id.tv_course_name));
        // Scrolling to position 9, the last row of the first page, makes the list request the next
        // page, which brings the remaining two rows.
        courses.scrollToPosition(9);
        AppRun.await(() -> courses.getAdapter().getItemCount() == 12);
        assertEquals(12, courses.getAdapter().getItemCount());
        // With all twelve rows loaded, position 11 holds the earliest insert, 课程0.
        assertEquals("课程0", text(courses, 11, R.id.tv_course_name));

        // A user who owns no courses: once the first load comes back empty, the empty view has to
        // be shown.
        AppRun.startLoggedIn("13800000003", "nainai99");
        CourseListActivity empty = AppRun.open(CourseListActivity.class,
                new Intent(AppRun.app(), CourseListActivity.class));
        // findText searches the whole window by text, so the test needs no id for the empty view.
        AppRun.await(() -> findText(empty.getWindow().getDecorView(), "还没有课程哦！") != null);
        assertTrue(findText(empty.getWindow().getDecorView(), "还没有课程哦！").isShown());
    }

    @Test
    public void aScannedCourseCodeOpensItsSections_unknownCodesAndLoggedOutUsersDoNot() {
        AppRun.start();
        Intent scan = new Intent(AppRun.app(), CourseScanResultActivity.class)
                .putExtra(CourseScanResultActivity.EXTRA_PRODUCT_CODE, "DLM0002");
        // Logged out, the scan screen starts the login screen, and the null check that follows
        // proves that no second activity was started after it.
        AppRun.open(CourseScanResultActivity.class, scan);
        Intent login = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());

        AppRun.startLoggedIn("13800000002", "baba5678");
        // The same intent, opened again by a logged-in user, now leads straight to the section
        // screen of the scanned course.
        AppRun.open(CourseScanResultActivity.class, scan);
        CourseSectionListActivity screen = AppRun.next(CourseSectionListActivity.class);
        RecyclerView contents = sections(screen);
        AppRun.await(() -> contents.getAdapter().getItemCount() == 1);
        assertEquals("电路探险", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());

        // Replacing the extra on the same intent makes the next open carry an unknown code; the
        // section screen it leads to finishes itself and shows the invalid-code toast.
        scan.putExtra(CourseScanResultActivity.EXTRA_PRODUCT_CODE, "DLM9999");
        AppRun.open(CourseScanResultActivity.class, scan);
        CourseSectionListActivity unknown = AppRun.next(CourseSectionListActivity.class);
        AppRun.await(unknown::isFinishing);
        assertEquals("无效的课程码", ShadowToast.getTextOfLatestToast());
    }

    /** A photo on the device's storage, as the album lists it. */
    private static ImageInfo photo(String name) throws IOException {
        // The file goes under DCIM on external storage; mkdirs creates the folder on the first
        // call and does nothing on later ones.
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        // A 400 by 300 ARGB image written as PNG gives the puzzle a file that decodes; all its
        // pixels are transparent.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_ARGB), "png", file);
        ImageInfo info = new ImageInfo();
        info.setPath(file.getAbsolutePath());
        return info;
    }

    @Test
    public void aPuzzleOfTwoPickedPhotosIsSavedAndShared() throws IOException {
        AppRun.start();
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        // With this package installed, the share dialog offers the platform that the assertion at
        // the end expects as item 0.
        shadowOf(AppRun.app().getPackageManager()).installPackage(weixin);
        PinTuMainActivity main = AppRun.open(PinTuMainActivity.class, new Intent(AppRun.app(), PinTuMainActivity.class));
        // one picked photo, which the album allows, fills both windows of the board
        main.findViewById(R.id.btn_start_maker).performClick();
        ArrayList<ImageInfo> one = new ArrayList<>();
        one.add(photo("a.png"));
        // receiveResult delivers the album's result straight to the main screen as if the user had
        // picked in AlbumActivity; it has to be given the intent that was started for result, so
        // that the request code matches.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(AlbumActivity.EXTRA_SELECTED_RESULT, one));
        TemplateView single = (TemplateView) AppRun.next(PinTuMakerActivity.class).findViewById(R.id.templateView);
        // board is a private field of the model view, read by reflection; it stays null until the
        // photos have loaded.
        AppRun.await(() -> ReflectionHelpers.getField(single.getModelView(), "board") != null);
        assertTrue(ReflectionHelpers.getField(single.getModelView(), "board") != null);

        main.findViewById(R.id.btn_start_maker).performClick();
        // Opening the maker a second time queues a new album request, and the component check
        // confirms that the button opens AlbumActivity.
        ShadowActivity.IntentForResult album = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AlbumActivity.class.getName(), album.intent.getComponent().getClassName());
        ArrayList<ImageInfo> photos = new ArrayList<>();
        photos.add(photo("a.png"));
        photos.add(photo("b.png"));
        shadowOf(main).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(AlbumActivity.EXTRA_SELECTED_RESULT, photos));

        PinTuMakerActivity maker = AppRun.next(PinTuMakerActivity.class);
        TemplateView board = (TemplateView) maker.findViewById(R.id.templateView);
        // the photos load on a thread of their own, then the board is set
        AppRun.await(() -> ReflectionHelpers.getField(board.getModelView(), "board") != null);
        // The first title menu saves the puzzle; finding a single file in the image folder
        // afterwards shows that the one-photo maker above saved nothing.
        maker.findViewById(R.id.fl_title_menu_1).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(StoragePaths.getImageDirPath()).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);

        // Saving leaves a share dialog open; choosing item 0 starts a share whose image source
        // must be the file just saved.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.getLastShare().platform);
        assertEquals(saved[0], ShareAction.getLastShare().image.getSource());
    }

    /** A downloaded song as MusicStorage keeps it, with its audio file on the device's storage. */
    private static void downloadedSong(int id, String title) throws IOException {
        // The path is the app folder plus music/<id>.mp3, so id 11 gives music/11.mp3.
        File file = new File(StoragePaths.getAppDirPath(), "music/" + id + ".mp3");
        file.getParentFile().mkdirs();
        // 1024 zero bytes only make the file exist: ShadowMediaPlayer is told on the next line
        // that this source lasts 60000 ms with a preparation delay of 0, so it never reads the
        // bytes.
        java.nio.file.Files.write(file.toPath(), new byte[1024]);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        SongListResponse.HttpSong song = new SongListResponse.HttpSong();
        song.id = id;
        song.title = title;
        song.fileUrl = file.getAbsolutePath();
        // fileUrl holds the local path, so the stored song already points at its downloaded file.
        MusicStorage.insertLocalSong(song, 100, false);
    }

    @Test
    public void theMusicPlayerPlaysPausesAndSkipsTheDownloadedSongs_andDeletesOne() throws IOException {
        AppRun.start();
        downloadedSong(11, "小星星");
        downloadedSong(12, "两只老虎");
        // the system binds the declared music service
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        // Binding the created service's binder to the service's component name makes the app's
        // bindService call receive this very instance.
        shadowOf(AppRun.app()).setComponentNameAndServiceForBindService(
                new ComponentName(AppRun.app(), MusicService.class), service.onBind(null));
        // A bare FragmentActivity hosts the music fragment, so MainActivity and its tabs are not
        // needed here.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MusicFragment music = MusicFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, music).commitNow();
        AppRun.idle();
        View screen = music.getView();
        ((ViewPager) screen.findViewById(R.id.music_viewpager)).setCurrentItem(2);
        // Idling after switching to page 2 lets the pager create the local music fragment.
        AppRun.idle();
        LocalMusicFragment local = null;
        // The loop keeps the last LocalMusicFragment among the child fragments, and local stays
        // null if none has been created.
        for (Fragment f : music.getChildFragmentManager().getFragments()) {
            local = f instanceof LocalMusicFragment ? (LocalMusicFragment) f : local;
        }
        RecyclerView songs = list(local.getView(), R.id.pullRecycler);
        // At least two rows must be there: the two songs saved above.
        AppRun.await(() -> songs.getAdapter().getItemCount() >= 2);
        assertEquals("小星星", text(songs, 0, R.id.tv_song_title));

        row(songs, 0).performClick();
        AppRun.idle();
        // not on Wi-Fi: the player asks once before it plays
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        // A second of main-looper time lets the shadow player prepare the song and start it.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        MusicServiceManager player = MusicServiceManager.getInstance();
        assertEquals(11, player.getSongId());
        assertTrue(player.isPlaying());
        assertEquals(2, player.getPlayState());
        assertEquals("小星星", ((TextView) screen.findViewById(R.id.music_name)).getText().toString());
        assertEquals(R.drawable.ic_music_pause_selector,
                shadowOf(screen.findViewById(R.id.iv_music_isplay).getBackground()).getCreatedFromResId());

        screen.findViewById(R.id.iv_music_isplay).performClick();
        AppRun.idle();
        // The play button pauses playback, which changes the play state from 2 to 3 and swaps its
        // background to the play selector.
        assertEquals(3, player.getPlayState());
        assertEquals(R.drawable.ic_music_play_selector,
                shadowOf(screen.findViewById(R.id.iv_music_isplay).getBackground()).getCreatedFromResId());

        // Next moves on to the second downloaded song, id 12, and plays it.
        screen.findViewById(R.id.iv_music_next).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(12, player.getSongId());
        assertEquals(2, player.getPlayState());
        assertEquals("两只老虎", ((TextView) screen.findViewById(R.id.music_name)).getText().toString());

        // The favorite icon on the first row removes a song: one row is left, both in the list and
        // in MusicStorage.
        row(songs, 0).findViewById(R.id.iv_song_favorite).performClick();
        AppRun.idle();
        assertEquals(1, songs.getAdapter().getItemCount());
        assertEquals(1, MusicStorage.loadLocalSongModels().size());
    }

    /**
     * Depth-first search through the view tree that returns the first TextView whose text contains
     * the string, or null when no view does.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
