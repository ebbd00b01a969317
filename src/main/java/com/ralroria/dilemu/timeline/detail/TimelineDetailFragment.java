/*
 * Shows one timeline entry in full: its text, a single photo, a three-column photo grid or a video
 * preview, plus the author, time, like list and a nested CommentFragment. onCreate reads the
 * arguments packed by newInstance, onCreateView binds the views, and onViewCreated wires the
 * comment box and like icon. onActivityCreated then fills in the content by entry type and
 * attaches the comment fragment. Like, unlike and delete go through TimelineModel; on success they
 * change the shared timeline object and post a TimelineEvent on EventBus, addressed by list
 * position when the screen was opened from the timeline list and by timeline id otherwise. The
 * like list and the comment count together decide whether the divider shows.
 */
package com.ralroria.dilemu.timeline.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.base.BaseResponseCallback;
import com.ralroria.dilemu.dao.FamilyStore;
import com.ralroria.dilemu.dao.UserChildHelper;
import com.ralroria.dilemu.data.events.CommentEvent;
import com.ralroria.dilemu.data.events.TimelineEvent;
import com.ralroria.dilemu.http.model.HttpComment;
import com.ralroria.dilemu.http.model.HttpTimeline;
import com.ralroria.dilemu.http.model.HttpTimeline.HttpChildMemorabiliaTimeline;
import com.ralroria.dilemu.http.model.HttpTimeline.HttpDailyPhotoTimeline;
import com.ralroria.dilemu.http.model.HttpTimeline.HttpPhoto;
import com.ralroria.dilemu.http.model.HttpTimeline.HttpUserPhotoTimeline;
import com.ralroria.dilemu.http.model.HttpTimeline.HttpUserVideoTimeline;
import com.ralroria.dilemu.http.model.HttpTimeline.HttpVideo;
import com.ralroria.dilemu.imageselector.model.entity.ImageInfo;
import com.ralroria.dilemu.lib.dialog.ProgressDialog;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.lib.util.DateUtils;
import com.ralroria.dilemu.lib.util.DensityUtils;
import com.ralroria.dilemu.lib.util.KeyboardUtils;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.model.FamilyMember;
import com.ralroria.dilemu.timeline.TLVideoActivity;
import com.ralroria.dilemu.timeline.TimelineModel;
import com.ralroria.dilemu.timeline.comment.CommentFragment;
import com.ralroria.dilemu.utils.AppHelper;
import com.ralroria.dilemu.utils.OssImageUrl;
import com.ralroria.dilemu.views.SimpleTextWatcher;
import com.ralroria.dilemu.views.activitys.BigImageViewActivity;
import com.ralroria.dilemu.lib.widgets.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.greenrobot.eventbus.EventBus;

public class TimelineDetailFragment extends Fragment implements CommentFragment.CommentListener {

    private static final String ARG_TIMELINE = "arg_timeline";
    private static final String ARG_FROM_TIMELINE = "arg_from_timeline";
    private static final String ARG_POSITION = "arg_position";
    private static final String ARG_IS_DILEMU = "arg_is_dilemu";

    @BindView(R.id.tl_detail_scrollview)
    NestedScrollView mScrollView;
    @BindView(R.id.tv_timeline_content)
    TextView mContentView;
    @BindView(R.id.tv_timeline_like_users)
    TextView mLikeUsersView;
    @BindView(R.id.iv_timeline_user_avatar)
    ImageView mAvatarView;
    @BindView(R.id.tv_timeline_username)
    TextView mUserNameView;
    @BindView(R.id.tv_timeline_role)
    TextView mUserRoleView;
    @BindView(R.id.tv_timeline_date)
    TextView mDateView;
    @BindView(R.id.fl_many_photo)
    View mMultiPhotoLayout;
    @BindView(R.id.rv_multi_photo)
    RecyclerView mRecyclerView;
    @BindView(R.id.fl_one_photo)
    View mSinglePhotoLayout;
    @BindView(R.id.iv_timeline_one_photo)
    ImageView mSinglePhotoImageView;
    @BindView(R.id.et_timeline_comment)
    EditText mEditText;
    @BindView(R.id.iv_timeline_like)
    ImageView mLikeView;
    @BindView(R.id.iv_timeline_share)
    ImageView mShareView;
    @BindView(R.id.tv_timeline_comment_send)
    TextView mSendView;
    @BindView(R.id.fl_video_content)
    View mVideoContentLayout;
    @BindView(R.id.iv_timeline_video_preview)
    ImageView mVideoImageView;
    @BindView(R.id.divider_timeline_detail)
    View mDividerView;
    /**
     * The entry being shown; its isLiked and likeUsers are changed locally after a like change, so
     * the icon, the like row and the next toggle agree without refetching.
     */
    private HttpTimeline timeline;
    /**
     * Set only for the photo types in onActivityCreated; it stays null for video and unhandled
     * types, which is why the photo code checks for null.
     */
    private List<HttpPhoto> photos;
    private boolean fromTimeline;
    /**
     * The entry's index in the caller's list, or -1 when none was given; -1 stops CommentEvent
     * posting.
     */
    private int position;
    private CommentFragment commentFragment;
    /**
     * False until the first onCountChanged or onCommentAdded callback from the comment fragment.
     */
    private boolean hasComments;
    private boolean isDilemu;
    /**
     * Cleared in onDetach so that onShareClick cannot reach a detached host.
     */
    private TimelineDetailActivity activity;

    /**
     * Packs every input into the arguments bundle so the values survive recreation, when the
     * framework rebuilds the fragment and restores its arguments.
     */
    public static TimelineDetailFragment newInstance(HttpTimeline timeline, boolean fromTimeline, int position,
                                                     boolean isDilemu) {
        TimelineDetailFragment fragment = new TimelineDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_TIMELINE, timeline);
        args.putBoolean(ARG_FROM_TIMELINE, fromTimeline);
        args.putInt(ARG_POSITION, position);
        args.putBoolean(ARG_IS_DILEMU, isDilemu);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields are read here, before any view callback dereferences timeline; newInstance
        // always supplies the arguments.
        if (getArguments() != null) {
            timeline = (HttpTimeline) getArguments().getSerializable(ARG_TIMELINE);
            fromTimeline = getArguments().getBoolean(ARG_FROM_TIMELINE);
            position = getArguments().getInt(ARG_POSITION);
            isDilemu = getArguments().getBoolean(ARG_IS_DILEMU);
        }

        Logger.debug("position:" + position);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Because of this cast, the fragment must be hosted by TimelineDetailActivity; any other
        // host throws ClassCastException here.
        activity = (TimelineDetailActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timeline_detail, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Swaps the action row: non-empty text hides like and share and shows send, and clearing
        // the text restores them.
        mEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);

                if (!TextUtils.isEmpty(s)) {
                    mSendView.setVisibility(View.VISIBLE);
                    mShareView.setVisibility(View.GONE);
                    mLikeView.setVisibility(View.GONE);
                } else {
                    mSendView.setVisibility(View.GONE);
                    mShareView.setVisibility(View.VISIBLE);
                    mLikeView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Send is enabled only when there is at least one character; whitespace-only text
                // is caught later by the trim in onCommentSendClick.
                mSendView.setEnabled(s.length() > 0);
            }
        });

        // The selected state drives the liked icon; it starts from the server flag before any
        // toggle.
        mLikeView.setSelected(timeline.isLiked);

        refreshLikeUsers();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String content = null;
        HttpVideo video = null;

        Logger.debug("type= " + timeline.type);

        // Types 4 and 5 share the memorabilia payload, 0 is daily photos, 2 is user photos and 3
        // is user video; any other type leaves content, photos and video null, so only the header
        // and comments show.
        switch (timeline.type) {
            case 4:
            case 5:
                HttpChildMemorabiliaTimeline httpChildMemorabiliaTimeline =
                        timeline.childMemorabiliaTimeline;
                content = httpChildMemorabiliaTimeline.text;
                photos = httpChildMemorabiliaTimeline.photos;
                String customDescription = httpChildMemorabiliaTimeline.customDescription;
                break;
            case 0:
                HttpDailyPhotoTimeline dailyPhotoTimeline = timeline.dailyPhotoTimeline;
                photos = dailyPhotoTimeline.dailyPhotos;
                content = dailyPhotoTimeline.text;
                break;
            case 2:
                HttpUserPhotoTimeline userPhotoTimeline = timeline.userPhotoTimeline;
                photos = userPhotoTimeline.userPhotos;
                content = userPhotoTimeline.text;
                break;
            case 3:
                HttpUserVideoTimeline userVideoTimeline = timeline.userVideoTimeline;
                video = userVideoTimeline.userVideo;
                content = userVideoTimeline.text;
                break;
            default:
                break;
        }

        // Null or empty text hides the content view rather than showing a blank line.
        if (TextUtils.isEmpty(content)) {
            mContentView.setVisibility(View.GONE);
        } else {
            mContentView.setText(content);
        }

        // Exactly one photo uses the large single view and two or more use the grid; an empty list
        // shows neither.
        if (photos != null) {
            if (photos.size() == 1) {
                showSinglePhoto();
            } else if (photos.size() > 1) {
                showMultiPhotos();
            }
        }

        if (video != null) {
            showVideoPreview(video.videoPreviewUrl);
        }

        String userRole = "";
        // Dilemu entries get a fixed role label; all others show the author's display name in the
        // current family.
        if (isDilemu) {
            userRole = "迪乐姆";
        } else {
            userRole = FamilyStore.getMemberDisplayName(AppHelper.getCurrentFamilyId(getContext()),
                    timeline.userId);
        }

        mUserRoleView.setText(userRole);

        FamilyMember familyMember = FamilyStore.findMemberById(timeline.userId);
        // The fallback name is the prefix plus the raw id, so id 42 gives "用户42"; it is used when
        // the member is unknown or has an empty name.
        String userName = "用户" + timeline.userId;
        String avatarUrl = "";
        if (familyMember != null && !TextUtils.isEmpty(familyMember.getName())) {
            userName = familyMember.getName();
        }

        if (familyMember != null) {
            avatarUrl = familyMember.getAvatarUrl();
        }

        mUserNameView.setText(userName);

        Glide.with(this).load(avatarUrl)
                .placeholder(R.drawable.default_gray_place_holder)
                .error(R.drawable.ic_head_default_small)
                .dontAnimate()
                .into(mAvatarView);

        String timeText = DateUtils.formatTime(timeline.time, "yyyy-MM-dd HH:mm");
        mDateView.setText(timeText);

        // After recreation the child fragment manager has already restored the comment fragment,
        // so it is looked up first and created only when missing. The listener is set in both
        // cases so that callbacks reach this instance.
        commentFragment = (CommentFragment) getChildFragmentManager()
                .findFragmentById(R.id.fl_comment_container);
        if (commentFragment == null) {
            commentFragment = CommentFragment.newInstance(timeline.id);
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_comment_container, commentFragment)
                    .commit();
        }
        commentFragment.setListener(this);
    }

    /**
     * Liked state flips only from onDone; onError leaves the model and the icon unchanged.
     */
    public void like() {
        new TimelineModel().addTimelineLike(timeline.id, new BaseResponseCallback() {
            @Override
            public void onError(@NotNull String errorMessage) {

            }

            @Override
            public void onDone() {
                setLikedState(true);
            }
        });
    }

    public void unlike() {
        new TimelineModel().deleteTimelineLike(timeline.id, new BaseResponseCallback() {
            @Override
            public void onError(@NotNull String errorMessage) {

            }

            @Override
            public void onDone() {
                setLikedState(false);
            }
        });
    }

    /**
     * The receiver finds the entry by list index when the screen was opened from the timeline list
     * and by id otherwise, the same way as deleteTimeline.
     */
    private void postLikeEvent(boolean isLike) {
        TimelineEvent event = new TimelineEvent(TimelineEvent.TYPE_LIKE_CHANGE);
        if (fromTimeline) {
            event.setPosition(position);
        } else {
            event.setTimelineId(timeline.id);
        }
        event.setLike(isLike);
        EventBus.getDefault().post(event);
    }

    public void setLikedState(boolean isLike) {
        Logger.debug("isLike:" + isLike);
        // The model is updated first, so the next onLikeClick picks the opposite request.
        timeline.isLiked = isLike;
        mLikeView.setSelected(isLike);
        //发送事件
        postLikeEvent(isLike);
        //列表本地更新
        long userId = UserChildHelper.getCurrentUserId();
        // On like, both branches put the current user at index 0. On unlike, the boxed id is
        // removed by value, first occurrence only.
        if (isLike) {
            if (timeline.likeUsers.size() > 0) {
                timeline.likeUsers.add(0, userId);
            } else {
                timeline.likeUsers.add(userId);
            }
        } else {
            timeline.likeUsers.remove(userId);
        }

        refreshLikeUsers();
        // Posted so that the full scroll runs after the changed like row has been laid out,
        // keeping it in view.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
            }
        });
    }

    private void refreshLikeUsers() {
        // An empty like list hides the row entirely; either way the divider is re-evaluated
        // afterwards.
        if (timeline.likeUsers.size() == 0) {
            mLikeUsersView.setVisibility(View.GONE);
        } else {
            mLikeUsersView.setVisibility(View.VISIBLE);
            mLikeUsersView.setText(formatLikeUsers(timeline.likeUsers));
        }

        updateDividerVisibility();
    }

    /**
     * Called from the host's delete confirmation; the progress dialog is dismissed in both
     * callbacks.
     */
    public void deleteTimeline() {
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setProgressMessage("删除中...");
        progressDialog.show();

        new TimelineModel().deleteTimeline(timeline.id, new BaseResponseCallback() {
            @Override
            public void onError(@NotNull String errorMessage) {
                progressDialog.dismiss();
                ToastUtils.show(getContext(), errorMessage);
            }

            @Override
            public void onDone() {
                progressDialog.dismiss();

                ToastUtils.show(getContext(), "删除成功");
                TimelineEvent deleteEvent = new TimelineEvent(TimelineEvent.TYPE_DELETE);
                // When opened from the timeline list, the event carries the position. Otherwise it
                // carries the id, and the activity result also returns the position under
                // EXTRA_POSITION before the activity finishes.
                if (fromTimeline) {
                    deleteEvent.setPosition(position);
                } else {
                    deleteEvent.setTimelineId(timeline.id);
                    Intent data = new Intent();
                    data.putExtra(TimelineDetailActivity.EXTRA_POSITION, position);
                    getActivity().setResult(Activity.RESULT_OK, data);
                }

                EventBus.getDefault().post(deleteEvent);
                getActivity().finish();
            }
        });
    }

    /**
     * Joins display names with commas and no spaces, so ids [7, 9] give "name of 7,name of 9"; an
     * empty list gives "".
     */
    public String formatLikeUsers(List<Long> likeUsers) {
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < likeUsers.size(); i++) {
            if (i != 0) {
                builder.append(",");
            }
            builder.append(FamilyStore.getUserDisplayName(getContext(), likeUsers.get(i)));
        }

        return builder.toString();
    }

    private void showSinglePhoto() {
        mSinglePhotoLayout.setVisibility(View.VISIBLE);

        float width = DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px
                (getContext(), 32);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mSinglePhotoLayout
                .getLayoutParams();

        // The width is the screen width minus 32dp, and the height keeps a 620:693 ratio in float
        // math, then truncates. For example, a 1080px screen at density 3 gives 1080 - 96 = 984
        // wide and 984*693/620 ≈ 1099.86, so 1099 high.
        params.width = (int) width;
        params.height = (int) (width * 693 / 620);

        mSinglePhotoLayout.setLayoutParams(params);

        String photoUrl = OssImageUrl.appendFill400Url(photos.get(0).imageUrl);

        Glide.with(this)
                .load(photoUrl)
                .placeholder(R.drawable.default_gray_place_holder)
                .into(mSinglePhotoImageView);
    }

    private void showMultiPhotos() {
        mMultiPhotoLayout.setVisibility(View.VISIBLE);
        // Nested scrolling is off so the grid moves with the outer NestedScrollView; three columns
        // are set in both the layout manager and the adapter.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        final PhotoAdapter adapter = new PhotoAdapter(getContext(), photos, 3);

        mRecyclerView.setAdapter(adapter);
    }

    private void showVideoPreview(String previewUrl) {
        mVideoContentLayout.setVisibility(View.VISIBLE);

        // Uses the same width rule as the single photo but in integer math with a 580:494 ratio:
        // 984 wide gives 486096/580, which truncates to 838 high.
        int parentWidth = (int) (DensityUtils.getScreenWidth(getContext()) - DensityUtils
                .dp2px(getContext(), 32));
        int height = parentWidth * 494 / 580;

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mVideoContentLayout
                .getLayoutParams();

        params.width = parentWidth;
        params.height = height;

        mVideoContentLayout.setLayoutParams(params);

        String url = OssImageUrl.appendFill540Url(previewUrl);

        Glide.with(this).load(url)
                .transform(new GlideRoundTransform(getContext(), 10))
                .into(mVideoImageView);
    }

    @OnClick(R.id.iv_timeline_one_photo)
    public void onPreviewPhoto() {
        // Bound only to the single-photo view, which shows only when photos has exactly one
        // element; it builds a one-item list that opens at index 0.
        HttpPhoto photo = photos.get(0);

        ImageInfo imageInfo = new ImageInfo();
        imageInfo.setId(photo.id);
        imageInfo.setImageUrl(photo.imageUrl);

        ArrayList<ImageInfo> array = new ArrayList<>();
        array.add(imageInfo);

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("extra_image_list", array);
        bundle.putInt("extra_current_position", 0);
        ActivityNavigator.startActivity(getActivity(), BigImageViewActivity.class, bundle);
    }

    @OnClick(R.id.iv_timeline_video_preview)
    public void onPreviewVideo() {
        // The click reads the video payload straight from the entry, so it does nothing when the
        // entry has none.
        if (timeline.userVideoTimeline != null) {
            Intent intent = new Intent();
            intent.setClass(getContext(), TLVideoActivity.class);
            intent.putExtra("extra_video", timeline.userVideoTimeline.userVideo);
            startActivity(intent);
        }
    }

    @OnClick(R.id.tv_timeline_comment_send)
    public void onCommentSendClick() {
        // Because of the trim, whitespace-only input shows the prompt toast instead of sending;
        // the comment fragment posts the comment and reports back through onCommentAdded.
        String comment = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            ToastUtils.show(getContext(), "请输入评论内容");
        } else {
            KeyboardUtils.hideSoftInput(mEditText);
            commentFragment.sendComment(comment);
        }
    }

    @OnClick(R.id.iv_timeline_like)
    public void onLikeClick() {
        Logger.debug("islike:" + timeline.isLiked);
        // Picks the request from the local flag, which flips only after a successful response.
        if (timeline.isLiked) {
            unlike();
        } else {
            like();
        }
    }

    @OnClick(R.id.iv_timeline_share)
    public void onShareClick() {
        if (activity != null) {
            activity.shareTimeline();
        }
    }

    @Override
    public void onCommentAdded(HttpComment comment) {
        // Clearing the box also brings back the like and share buttons through the text watcher;
        // the scroll is posted so it runs after the new comment is laid out.
        mEditText.setText("");
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
            }
        });

        // -1 means no list position was supplied, so no list-update event is posted.
        if (position != -1) {
            EventBus.getDefault().post(new CommentEvent(position, comment));
        }

        // The first added comment turns hasComments on at once, without waiting for
        // onCountChanged.
        if (!hasComments) {
            hasComments = true;
            updateDividerVisibility();
        }
    }

    @Override
    public void onCountChanged(int totalSize) {
        hasComments = totalSize > 0;
        updateDividerVisibility();
    }

    private void updateDividerVisibility() {
        // The divider shows only when there are comments and the like list is visible.
        if (hasComments && timeline.likeUsers.size() > 0) {
            mDividerView.setVisibility(View.VISIBLE);
        } else {
            mDividerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the host reference set in onAttach.
        activity = null;
    }
}
