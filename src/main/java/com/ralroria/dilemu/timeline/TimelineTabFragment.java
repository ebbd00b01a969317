/*
 * Hosts the timeline tab and decides whether its container fl_timeline_container shows a guide
 * fragment, tagged "guide", or a TimelineListFragment, based on whether a user is logged in and
 * whether the current family id is -1. setCurrentFamilyId keeps that id, its stored copy in
 * AppHelper and the isOwnFamily flag in step, and each path below goes through it. EventBus events
 * for tab changes, login, register and member exits change the family and rebuild the container;
 * the subscription opens in onCreate and closes in onDestroy. A four-item arc menu starts add
 * flows whose activity results return as RESULT_OK-filtered observables dispatched by request
 * code, or through onActivityResult for the image selector.
 */
package com.ralroria.dilemu.timeline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.Observable;
import io.reactivex.functions.Predicate;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.dao.FamilyStore;
import com.ralroria.dilemu.dao.UserChildHelper;
import com.ralroria.dilemu.data.events.LoginEvent;
import com.ralroria.dilemu.data.events.RegisterEvent;
import com.ralroria.dilemu.data.events.TimelineTabEvent;
import com.ralroria.dilemu.family.FamilyListActivity;
import com.ralroria.dilemu.family.FamilyMemberListActivity;
import com.ralroria.dilemu.family.MemberModifyEvent;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.DensityUtils;
import com.ralroria.dilemu.lib.util.NetworkUtils;
import com.ralroria.dilemu.model.Family;
import com.ralroria.dilemu.model.FamilyMember;
import com.ralroria.dilemu.observer.DefaultObserver;
import com.ralroria.dilemu.timeline.memorabilia.MemorabiliaListActivity;
import com.ralroria.dilemu.imageselector.AlbumConfig;
import com.ralroria.dilemu.imageselector.ImageSelector;
import com.ralroria.dilemu.upload.BatchUploadActivity;
import com.ralroria.dilemu.upload.LocalVideoListActivity;
import com.ralroria.dilemu.upload.PhotoUploadActivity;
import com.ralroria.dilemu.upload.VideoUploadActivity;
import com.ralroria.dilemu.utils.AnalyticsTracker;
import com.ralroria.dilemu.utils.AppHelper;
import com.ralroria.dilemu.utils.activityresult.ActivityResult;
import com.ralroria.dilemu.views.fragments.BaseLazyFragment;
import com.ralroria.dilemu.views.widgets.ArcMenu;
import com.ralroria.dilemu.views.widgets.RevealBackgroundView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TimelineTabFragment extends BaseLazyFragment implements TimelineGuideFragment.GuideListener {

    @BindView(R.id.arc_menu_2) ArcMenu mArcMenu;
    @BindView(R.id.tv_friends) TextView mFamilyNumTv;
    @BindView(R.id.fl_arcmenu) View mArcMenuLayout;
    @BindView(R.id.revealBackgroundView) RevealBackgroundView mRevealBackgroundView;

    private TimelineListFragment mTimelineListFragment;
    /**
     * -1L means no family is selected; besides the read in onCreate, every change goes through
     * setCurrentFamilyId.
     */
    private long mCurrentFamilyId;
    /**
     * Sent to FamilyMemberListActivity and replaced by the count it returns.
     */
    private int mFamilyMemberCount;
    /**
     * True when the id is -1 or FamilyStore reports it as the current family; the family delete
     * and create events act only while it is true.
     */
    private boolean isOwnFamily;


    /**
     * Lets animateArcMenu start the hide animation only once per drag, so repeated DRAGGING states
     * do not restart it.
     */
    private boolean mArcMenuShown = true;

    /**
     * Codes carried in TimelineTabEvent.type; timelineGuide switches on codes 0 through 4.
     */
    private static final int FAMILY_DELETE_CODE = 0;
    private static final int FAMILY_CREATE_CODE = 1;
    private static final int FAMILY_ADD_TIMELINE = 2;
    private static final int TYPE_SHOW_GUIDE = 3;
    private static final int TYPE_REFRESH = 4;
    private static final int TYPE_COUNT_CHANGED = 5;
    private static final int TYPE_HIDE_ARCMENU = 6;

    /**
     * Order matters: setupArcMenu maps index 0 to MEMORABILIA, 1 to IMAGE, 2 to VIDEO and 3 to
     * IMPORT.
     */
    private static final int[] ARCMENU_ICONS = {R.drawable.ic_timeline_memorabilia,R.drawable.ic_timeline_camera, R.drawable.ic_timeline_video,
            R.drawable.ic_timeline_batch };

    /**
     * NONE has no case in onAddActionSelected, so choosing it does nothing.
     */
    enum TimelineAddAction {
        NONE,
        IMAGE,
        VIDEO,
        MEMORABILIA,
        IMPORT
    }
    public static Fragment newInstance() {
        return new TimelineTabFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mCurrentFamilyId = AppHelper.getCurrentFamilyId(getContext());
        Logger.withCallerInfo("mCurrentFamilyId=" + mCurrentFamilyId);
        // A logged-in user with no stored family starts at id 0 rather than -1, so loadTimeline
        // later shows the list instead of the guide; with no user the -1 is kept.
        if (UserChildHelper.hasCurrentUser() && mCurrentFamilyId == -1L) {
            setCurrentFamilyId(0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Collapses an expanded menu so it is not left open when the fragment returns.
        collapseArcMenu();
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        AnalyticsTracker.trackTimeline(getContext());
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        collapseArcMenu();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_timeline;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because setupArcMenu uses mArcMenu and mRevealBackgroundView.
        ButterKnife.bind(this, view);
        setupArcMenu(mArcMenu, ARCMENU_ICONS);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Shows a spinner when online and the network error state when offline; in both cases the
        // fragment is then marked prepared for the lazy base class.
        if(NetworkUtils.isNetworkConnected(getContext())) {
            showLoading();
        }else{
            showNetworkError();
        }
        setPrepared(true);
    }

    /**
     * Lazy-load hook: with no user it forces the guide and empty state, otherwise loadTimeline
     * picks guide or list from the stored family id.
     */
    @Override
    protected void loadData() {
        if (!UserChildHelper.hasCurrentUser()) {
            setCurrentFamilyId(-1L);
            showGuideFragment();
            showEmptyState();
        } else {
            loadTimeline();
        }
    }

    @OnClick(R.id.tv_select_family)
    public void selectFamily() {
        if (UserChildHelper.hasCurrentUser()) {
            // Request code 2 is handled by this subscriber alone; the shared switch in
            // subscribeActivityResult has no case for it.
            Observable<ActivityResult> observable = getActivityResultHelper().startForResult(FamilyListActivity.class, 2);
            observable.filter(new Predicate<ActivityResult>() {
                @Override
                public boolean test(ActivityResult activityResult) {
                    return activityResult.getResultCode() == Activity.RESULT_OK;
                }
            }).subscribe(new DefaultObserver() {
                @Override
                public void onNext(Object value) {
                    handleFamilySelected((ActivityResult) value);
                }

                public void handleFamilySelected(ActivityResult activityResult) {
                    Intent data = activityResult.getData();
                    // A missing extra gives -1, which FamilyStore then looks up like any other id;
                    // picking the family already shown changes nothing.
                    long familyId = data.getLongExtra("extra_family_id", -1L);
                    Logger.withCallerInfo("mCurrentFamilyId:" + mCurrentFamilyId);
                    Logger.withCallerInfo("familyId:" + familyId);
                    if (mCurrentFamilyId != familyId) {
                        Logger.withCallerInfo("change family.familyId:" + familyId);
                        Family family = FamilyStore.getFamilyWithChildren(familyId);
                        // An unknown family leaves the current id, the count and the container as
                        // they were.
                        if (family != null) {
                            setCurrentFamilyId(familyId);
                            List<FamilyMember> familyMembers = FamilyStore.getFamilyMembers(family);
                            if (familyMembers != null) {
                                setFamilyMemberCount(familyMembers.size());
                            }
                            // A family with no timelines gets the guide, an existing list is
                            // pointed at the new family, and otherwise a list fragment is created.
                            if (family.getTimelineCount() == 0) {
                                showGuideFragment();
                                showEmptyState();
                            } else if (mTimelineListFragment != null) {
                                mTimelineListFragment.setFamily(family);
                            } else {
                                showTimelineList();
                            }
                        }
                    }
                }
            });
        } else {
            AppHelper.openLoginPage(getContext());
        }
    }

    @OnClick(R.id.tv_friends)
    public void familyNum() {
        if (!UserChildHelper.hasCurrentUser()) {
            AppHelper.openLoginPage(getContext());
        } else {
            Bundle bundle = new Bundle();
            // The same key is read back in handleResult for request code 5, so both spellings must
            // match.
            bundle.putInt("memeber_count", mFamilyMemberCount);
            Observable<ActivityResult> observable = getActivityResultHelper().startForResult(FamilyMemberListActivity.class, bundle, 5);
            subscribeActivityResult(observable);
        }
    }

    /**
     * Called only with mArcMenu, so the listener set on mArcMenu and the items added to arcMenu go
     * to the same widget.
     */
    private void setupArcMenu(ArcMenu arcMenu, int[] drawables) {
        ImageView imageView;
        int size = drawables.length;
        mArcMenu.setOnMenuStateListener(new ArcMenu.OnMenuStateListener() {
            @Override
            public void onStateChanged(boolean isOpen, int[] location) {
                // Opening the menu hides the reveal layer; closing it runs hideRevealBackground,
                // which starts a new reveal.
                if (isOpen) {
                    mRevealBackgroundView.hide();
                } else {
                    hideRevealBackground();
                }
            }
        });
        for (int i = 0; i < size; i++) {
            imageView = new ImageView(getContext());
            imageView.setImageResource(drawables[i]);
            // The loop index is copied to a final local so each click listener keeps its own
            // position.
            final int position = i;
            arcMenu.addItem(imageView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (position) {
                        case 0:
                            onAddActionSelected(TimelineAddAction.MEMORABILIA);
                            break;
                        case 1:
                            onAddActionSelected(TimelineAddAction.IMAGE);
                            break;
                        case 2:
                            onAddActionSelected(TimelineAddAction.VIDEO);
                            break;
                        case 3:
                            onAddActionSelected(TimelineAddAction.IMPORT);
                            break;
                    }
                }
            });
        }
    }

    public void hideRevealBackground() {

        // A touch on the filled background calls mArcMenu.toggleMenu(true); plain state changes
        // are ignored.
        mRevealBackgroundView.setOnStateChangeListener(new RevealBackgroundView.OnStateChangeListener() {
            @Override
            public void onStateChanged(int state) {
            }

            @Override
            public void onFilledTouch() {
                mArcMenu.toggleMenu(true);
            }
        });

        mRevealBackgroundView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so the colour is set and the reveal starts
                // only once, on the first pre-draw after layout.
                mRevealBackgroundView.getViewTreeObserver().removeOnPreDrawListener(this);
                mRevealBackgroundView.setFillPaintColor(R.color.reveal_color);
                mRevealBackgroundView.reveal();
                return true;
            }
        });
    }

    public void setFamilyMemberCount(int count) {
        this.mFamilyMemberCount = count;
        mFamilyNumTv.setVisibility(View.VISIBLE);
        // The label is the count followed by fixed text, for example 3 gives "3位亲友"; calling this
        // also makes the label visible.
        mFamilyNumTv.setText(count + "位亲友");
    }

    @Override
    public void onRetry() {
        // Offline retries are dropped, leaving the current error state on screen.
        if(NetworkUtils.isNetworkConnected(getContext())){
            super.onRetry();
            showLoading();
        }
    }

    public void showEmptyState() {
        // Marking the fragment loaded is what allows LoginEvent to react later.
        setLoaded(true);
    }

    private void loadTimeline() {
        // Setting -1 again re-saves it and sets isOwnFamily to true before the guide is shown.
        if (mCurrentFamilyId == -1L) {
            setCurrentFamilyId(-1L);
            showGuideFragment();
            showEmptyState();
        } else {
            showTimelineList();
        }
    }

    /**
     * Persists the id before recomputing isOwnFamily; -1 counts as own, so a later create or
     * delete event still applies.
     */
    public void setCurrentFamilyId(long id) {
        this.mCurrentFamilyId = id;
        AppHelper.saveCurrentFamilyId(getContext(), id);
        if (id == -1L) {
            isOwnFamily = true;
        } else {
            isOwnFamily = FamilyStore.isCurrentFamily(id);
        }
    }

    public void setArcMenuVisible(boolean visible) {
        mArcMenuLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the member-count label only for a family with at least one member, then puts the guide
     * in the container unless a fragment tagged "guide" already exists.
     */
    public void showGuideFragment() {
        Logger.debug();
        Family family = FamilyStore.getFamilyWithChildren(mCurrentFamilyId);
        if (family != null && family.getMembers() != null && family.getMembers().size() > 0) {
            setFamilyMemberCount(family.getMembers().size());
            mFamilyNumTv.setVisibility(View.VISIBLE);
        } else {
            mFamilyNumTv.setVisibility(View.GONE);
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("guide");
        // With no list fragment the guide is added; otherwise it replaces the list and the list
        // reference is cleared so showTimelineList builds a new one.
        if (mTimelineListFragment == null) {
            if (fragment == null) {
                TimelineGuideFragment guideFragment = new TimelineGuideFragment();
                guideFragment.setListener(this);
                fragmentManager.beginTransaction()
                        .add(R.id.fl_timeline_container, guideFragment, "guide")
                        .commitAllowingStateLoss();
            }
        } else {
            mTimelineListFragment = null;
            if (fragment == null) {
                TimelineGuideFragment guideFragment = new TimelineGuideFragment();
                guideFragment.setListener(this);
                fragmentManager.beginTransaction()
                        .replace(R.id.fl_timeline_container, guideFragment, "guide")
                        .commitAllowingStateLoss();
            }
        }
    }


    /**
     * Covers four cases: no guide and no list adds a new list; no guide with a list reloads the
     * current user's family, or falls back to the guide when there is none; a guide with no list
     * is replaced by a new list; a guide with a list reloads the family, or only resets the id to
     * -1, leaving the guide in place.
     */
    void showTimelineList() {
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("guide");
        if (fragment == null) {
            if (mTimelineListFragment == null) {
                // The list fragment is added without a tag, so it is found again only through
                // mTimelineListFragment.
                mTimelineListFragment = TimelineListFragment.newInstance();
                fragmentManager.beginTransaction()
                        .add(R.id.fl_timeline_container, mTimelineListFragment)
                        .commitAllowingStateLoss();
            } else {
                Family family = FamilyStore.getFamilyByCurrentUser(getContext());
                if (family != null) {
                    mTimelineListFragment.setFamily(family);
                } else {
                    // No family for the current user: the id becomes -1 and a new guide is added
                    // beside the existing list.
                    setCurrentFamilyId(-1L);
                    TimelineGuideFragment guideFragment = new TimelineGuideFragment();
                    guideFragment.setListener(this);
                    fragmentManager.beginTransaction()
                            .add(R.id.fl_timeline_container, guideFragment, "guide")
                            .commitAllowingStateLoss();
                }

            }
        } else {
            if (mTimelineListFragment == null) {
                mTimelineListFragment = TimelineListFragment.newInstance();
                fragmentManager.beginTransaction()
                        .replace(R.id.fl_timeline_container, mTimelineListFragment)
                        .commitAllowingStateLoss();
            } else {
                Family family = FamilyStore.getFamilyByCurrentUser(getContext());
                if (family != null) {
                    mTimelineListFragment.setFamily(family);
                } else {
                    // The guide already showing is kept; only the stored id is reset.
                    setCurrentFamilyId(-1L);
                }
            }
        }
    }

    public void collapseArcMenu() {
        if (mArcMenu != null) {
            mArcMenu.collapse();
        }
    }

    /**
     * action is a RecyclerView scroll state. IDLE slides the menu in from 50dp to the right while
     * fading it in over 500ms and re-enables toggling; DRAGGING does the reverse once per hide,
     * and any other state is ignored.
     */
    public void animateArcMenu(int action) {

        AnimationSet animationSet = new AnimationSet(true);
        if (action == RecyclerView.SCROLL_STATE_IDLE) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
            animationSet.addAnimation(new TranslateAnimation(DensityUtils.dpToPx(getContext(), 50), 0, 0, 0));
            animationSet.addAnimation(alphaAnimation);
            animationSet.setDuration(500);
            animationSet.setFillAfter(true);
            mArcMenuShown = true;
            mArcMenu.startAnimation(animationSet);
            mArcMenu.setToggleEnabled(true);
        } else if (action == RecyclerView.SCROLL_STATE_DRAGGING) {
            if (mArcMenuShown) {
                mArcMenuShown = false;
                AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
                animationSet.addAnimation(new TranslateAnimation(0, DensityUtils.dpToPx(getContext(), 50), 0, 0));
                animationSet.addAnimation(alphaAnimation);
                animationSet.setDuration(500);
                animationSet.setFillAfter(true);
                mArcMenu.setToggleEnabled(false);
                mArcMenu.startAnimation(animationSet);
            }
        }
    }

    /**
     * IMAGE and IMPORT open the image selector, whose results arrive in onActivityResult; VIDEO
     * and MEMORABILIA start activities whose results go through subscribeActivityResult with codes
     * 6 and 3.
     */
    @Override
    public void onAddActionSelected(TimelineAddAction addAction) {
        switch (addAction) {
            case IMAGE:
                // Allows up to 99 images with no camera entry; the result comes back as
                // REQUEST_ALBUM and goes on to PhotoUploadActivity.
                ImageSelector.getInstance()
                        .maxCount(99)
                        .selectMode(AlbumConfig.MODE_MULTIPLE)
                        .showCamera(false)
                        .openAlbum(this);
                break;
            case VIDEO:
                startLocalVideoSelect();
                break;
            case MEMORABILIA:
                startMemorabiliaList();
                break;
            case IMPORT:
                // Batch import allows up to 999 images and opens the preview flow, returning as
                // REQUEST_PREVIEW.
                ImageSelector.getInstance()
                        .maxCount(999)
                        .selectMode(AlbumConfig.MODE_MULTIPLE).showCamera(false).openPreview(this);
                break;
        }
    }


    /**
     * Required by the guide listener; selection changes need no action here.
     */
    @Override
    public void onSelectionChanged(boolean selected, int[] location) {

    }

    /**
     * Codes not listed in the switch, 5 and 6, fall through without effect.
     */
    @Subscribe
    public void timelineGuide(TimelineTabEvent event) {
        Logger.debug();
        switch (event.type) {
            case FAMILY_DELETE_CODE:
                Logger.withCallerInfo("FAMILY_DELETE_CODE");
                Logger.withCallerInfo("isOwnFamily:" + isOwnFamily);
                // Deleting a family that is not the user's own leaves the tab unchanged; otherwise
                // it shows the guide and hides the arc menu.
                if (isOwnFamily) {
                    setCurrentFamilyId(-1L);
                    showGuideFragment();
                    showEmptyState();
                    setArcMenuVisible(false);
                }
                break;
            case FAMILY_CREATE_CODE:
                Logger.withCallerInfo("FAMILY_CREATE_CODE");
                if (isOwnFamily) {
                    // Re-reads the stored id, which has changed elsewhere, and starts the count at
                    // one member.
                    setCurrentFamilyId(AppHelper.getCurrentFamilyId(getContext()));
                    setFamilyMemberCount(1);
                }
                break;
            case FAMILY_ADD_TIMELINE:
                Logger.withCallerInfo("FAMILY_ADD_TIMELINE");
                showTimelineList();
                break;
            case TYPE_SHOW_GUIDE:
                Logger.withCallerInfo("TYPE_SHOW_GUIDE");
                showGuideFragment();
                showEmptyState();
                break;
            case TYPE_REFRESH:
                Logger.withCallerInfo("TYPE_REFRESH");
                loadTimeline();
                break;

        }
    }

    /**
     * Acts only after the first load; a null userInfo is treated as a logout.
     */
    @Subscribe
    public void LoginEvent(LoginEvent event) {
        Logger.withCallerInfo("loaded:" + loaded);
        if (loaded) {
            if (event.userInfo != null) {
                Logger.withCallerInfo("login success");
                // Id 0 is not -1, so loadTimeline goes on to showTimelineList.
                setCurrentFamilyId(0L);
                loadTimeline();
            } else {
                Logger.withCallerInfo("logout...");
                setCurrentFamilyId(-1L);
                showGuideFragment();
                showEmptyState();
                setArcMenuVisible(false);
                // Clears the list reference so the next login builds a new list fragment.
                mTimelineListFragment = null;
            }
        }
    }

    /**
     * Reloads with the current family id unchanged; a null userInfo is only logged.
     */
    @Subscribe
    public void onRegisterEvent(RegisterEvent event) {
        Logger.debug();
        if (event.userInfo == null) {
            Logger.error("error userinfo is null");
        } else {
            Logger.withCallerInfo("register success");
            loadTimeline();
        }
    }

    /**
     * Reacts only to TYPE_EXIT, then switches to whatever FamilyStore reports as the current
     * family, using the same branches as selectFamily.
     */
    @Subscribe
    public void modifyMember(MemberModifyEvent event) {
        Logger.withCallerInfo("type=" + event.getType());
        if (event.getType() == MemberModifyEvent.TYPE_EXIT) {
                Family family = FamilyStore.findCurrentFamily();
                if (family == null) {
                    setCurrentFamilyId(-1L);
                    showGuideFragment();
                    showEmptyState();
                } else {
                    Logger.withCallerInfo(family.toString());
                    setCurrentFamilyId(family.getId());
                    List<FamilyMember> familyMembers = FamilyStore.getFamilyMembers(family);
                    if (familyMembers != null) {
                        setFamilyMemberCount(familyMembers.size());
                    }
                    if (family.getTimelineCount() == 0) {
                        showGuideFragment();
                        showEmptyState();
                    } else if (mTimelineListFragment != null) {
                        mTimelineListFragment.setFamily(family);
                    } else {
                        showTimelineList();
                    }

                }
        }

    }

    /**
     * Request codes used below: photo upload 0, video and batch upload 1, memorabilia 3, member
     * list 5 and local video pick 6.
     */
    private void startPhotoUpload(Bundle bundle) {
        Observable<ActivityResult> observable = getActivityResultHelper().startForResult(PhotoUploadActivity.class, bundle, 0);
        subscribeActivityResult(observable);
    }

    private void startLocalVideoSelect() {
        Observable<ActivityResult> observable = getActivityResultHelper().startForResult(LocalVideoListActivity.class, 6);
        subscribeActivityResult(observable);
    }

    private void startVideoUpload(Bundle bundle) {
        Observable<ActivityResult> observable = getActivityResultHelper().startForResult(VideoUploadActivity.class, bundle, 1);
        subscribeActivityResult(observable);
    }

    private void startMemorabiliaList() {
        Observable<ActivityResult> observable = getActivityResultHelper().startForResult(MemorabiliaListActivity.class, 3);
        subscribeActivityResult(observable);
    }

    private void startBatchUpload(Bundle bundle) {
        Observable<ActivityResult> observable = getActivityResultHelper().startForResult(BatchUploadActivity.class, bundle, 1);
        subscribeActivityResult(observable);
    }

    /**
     * Non-OK results are filtered out, so cancelling any of these screens changes nothing.
     */
    private void subscribeActivityResult(Observable<ActivityResult> observable) {
        Logger.debug();
        observable.filter(new Predicate<ActivityResult>() {
            @Override
            public boolean test(ActivityResult activityResult) {
                return activityResult.getResultCode() == Activity.RESULT_OK;
            }
        }).subscribe(new DefaultObserver() {
            @Override
            public void onNext(Object value) {
                handleResult((ActivityResult) value);
            }

            public void handleResult(ActivityResult activityResult) {
                Logger.withCallerInfo("requestCode=" + activityResult.getRequestCode());
                // Codes 0, 1, 3 and 4 refresh the list, 5 updates the member count, and 6 chains
                // into the video upload; any other code is ignored.
                switch (activityResult.getRequestCode()) {
                    case 0:
                    case 1:
                    case 3:
                    case 4:
                        refreshTimeline();
                        break;
                    case 5:
                        // Falls back to 0 when the member list returns no count.
                        int count = activityResult.getData().getIntExtra("memeber_count", 0);
                        setFamilyMemberCount(count);
                        break;
                    case 6:
                        // Copies the picked video's id, path and compress flag into the upload
                        // bundle; that upload uses code 1, so a successful upload then refreshes
                        // the list.
                        Bundle bundle = new Bundle();
                        bundle.putLong("extra_video_id", activityResult.getData().getLongExtra("videoId", 0));
                        bundle.putString("extra_video_path", activityResult.getData().getStringExtra("videoPath"));
                        bundle.putBoolean("extra_compress", activityResult.getData().getBooleanExtra("compress", false));
                        startVideoUpload(bundle);
                        break;
                }
            }
        });
    }

    /**
     * Refreshes the list if it exists; otherwise showTimelineList builds it.
     */
    private void refreshTimeline() {
        if (mTimelineListFragment != null) {
            mTimelineListFragment.refreshList();
        } else {
            showTimelineList();
        }
    }

    /**
     * Image selector results are handled here rather than through the activity-result helper.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.withCallerInfo("requestCode=" + requestCode);
        if (requestCode == ImageSelector.REQUEST_ALBUM) {
            if (resultCode == Activity.RESULT_OK) {
                // The album selection goes to PhotoUploadActivity under request code 0.
                ArrayList imageList = data.getParcelableArrayListExtra("selected_result");
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("extra_photos", imageList);
                startPhotoUpload(bundle);
            }
        } else if (requestCode == ImageSelector.REQUEST_PREVIEW) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList imageList = data.getParcelableArrayListExtra("selected_result");
                // An empty preview selection is dropped rather than starting a batch upload with
                // nothing in it.
                if(imageList.size() ==0){
                    return;
                }
                Logger.withCallerInfo("batch import.size:" + imageList.size());
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("image_list", imageList);
                startBatchUpload(bundle);
            }
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the menu items and drops the reference so later collapseArcMenu calls skip it.
        if (mArcMenu != null) {
            mArcMenu.clearItems();
            mArcMenu = null;
        }
        // Matches the registration in onCreate, so no events reach the fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        if (mTimelineListFragment != null) {
            mTimelineListFragment = null;
        }
    }
}
