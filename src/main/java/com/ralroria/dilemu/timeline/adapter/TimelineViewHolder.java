/*
 * Abstract base for timeline rows in TimelineAdapter. It binds one entry's author, text, time,
 * like state and nested comments, and forwards clicks to the adapter's listener. Adapter position
 * p maps to adapter.timelines index p - 1, which is the index both bindData methods and
 * onItemClick read. The constructor wires the views and click listeners once. bindData(int) does a
 * full bind, while bindData with payloads refreshes only the like or comment part after a change.
 */
package com.ralroria.dilemu.timeline.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.dao.FamilyStore;
import com.ralroria.dilemu.http.model.HttpTimeline;
import com.ralroria.dilemu.lib.ItemViewHolder;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.TimeUtils;
import com.ralroria.dilemu.lib.widgets.layoutmanager.MyLinearLayoutManager;

import java.util.List;

abstract class TimelineViewHolder extends ItemViewHolder implements View.OnClickListener {
    protected Context context;
    /**
     * Row type set by the adapter; it picks which HttpTimeline sub-item bindData reads and,
     * through isDailyType, whether clicks count as daily.
     */
    protected int type;

    private ImageView userAvatar;

    private TextView timeText;
    private TextView contentText;
    private ImageView starView;
    private TextView startPeopleText;
    private LinearLayout commentLayout;
    private RecyclerView commentList;
    private CommentAdapter commentAdapter;
    private View commentDivider;

    TimelineAdapter adapter;

    TimelineViewHolder(View itemView, int type, TimelineAdapter adapter) {
        super(itemView);
        context = adapter.context;
        this.type = type;
        this.adapter = adapter;

        //背景线
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Before Lollipop the line image is decoded and tiled vertically as the row
            // background; newer versions leave the layout background unchanged.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_timeline_line);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
            bitmapDrawable.setTileModeY(Shader.TileMode.REPEAT);
            bitmapDrawable.setDither(true);
            itemView.setBackground(bitmapDrawable);
        }

        timeText = (TextView) itemView.findViewById(R.id.tv_time);
        contentText = (TextView) itemView.findViewById(R.id.tv_content);
        starView = (ImageView) itemView.findViewById(R.id.iv_star);
        startPeopleText = (TextView) itemView.findViewById(R.id.tv_start_people);
        ImageView commentBtn = (ImageView) itemView.findViewById(R.id.iv_comment);
        ImageView shareView = (ImageView) itemView.findViewById(R.id.main_iv_share);
        userAvatar = (ImageView) itemView.findViewById(R.id.main_user_iv);
        commentLayout = (LinearLayout) itemView.findViewById(R.id.ll_comment);
        commentList = (RecyclerView) itemView.findViewById(R.id.rl_comment);
        // One nested comment adapter per holder, reused across binds; its daily flag is fixed by
        // the type given at construction.
        commentAdapter = new CommentAdapter(context, adapter.isDailyType(type), adapter);
        commentList.setLayoutManager(new MyLinearLayoutManager(context));
        commentList.setAdapter(commentAdapter);
        commentDivider = itemView.findViewById(R.id.comment_divider);

        starView.setOnClickListener(this);
        commentBtn.setOnClickListener(this);
        shareView.setOnClickListener(this);
    }

    @Override
    public void bindData(int position) {
        if (adapter == null) {
            Logger.withCallerInfo("mTimelineAdapter is null");
            return;
        }

        // Nothing is shown when currentFamily is null or when the type matches no sub-item, so in
        // those cases the row keeps its previous content.
        HttpTimeline timeline = adapter.timelines.get(position - 1);
        String name = FamilyStore.getUserDisplayName(context, timeline.userId);
        if (adapter.currentFamily == null) {
            Logger.withCallerInfo("mCurrentFamily is null");
            return;
        }
        String avatarUrl = FamilyStore.getMemberAvatarUrl(adapter.currentFamily.getId(), timeline.userId);
        HttpTimeline.HttpBaseTimelineItem item = null;
        // 0: daily, 4/5: memorabilia, 3: video, 2/6: pictures
        if (type == 0) {
            item = timeline.dailyPhotoTimeline;
            // Daily entries show a fixed author name instead of the name looked up for the user.
            name = "晨光";
        } else if (type == 4 || type == 5) {
            item = timeline.childMemorabiliaTimeline;
        } else if (type == 3) {
            item = timeline.userVideoTimeline;
        } else if (type == 2 || type == 6) {
            item = timeline.userPhotoTimeline;
        }

        if (item == null) {
            Logger.warn("=====================");
            return;
        }
        // avatarUrl is the load source. On failure, the small default head image is shown.
        adapter.requestManager
                .load(avatarUrl)
                .placeholder(R.drawable.default_gray_place_holder)
                .error(R.drawable.ic_head_default_small)
                .dontAnimate()
                .into(userAvatar);
        if (!TextUtils.isEmpty(item.text)) {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(item.text);
        } else {
            contentText.setVisibility(View.GONE);
        }
        starView.setSelected(timeline.isLiked);
        timeText.setText(TimeUtils.formatRelativeTime(item.time) + " " + name + " 发布");

        // With no comments or no likes, those views are not refreshed, but updateVisibility hides
        // them, so data left from a recycled row stays out of sight.
        boolean hasComment = timeline.commentCount > 0;
        boolean hasStart = timeline.likeUsers.size() > 0;

        if (hasComment) {
            // getLayoutPosition() - 1 is the timelines index that the comment more row passes
            // back.
            commentAdapter.updateComments(timeline.comments, timeline.commentCount, getLayoutPosition() - 1);
        }

        if (hasStart) {
            startPeopleText.setText(adapter.joinRelations(timeline.likeUsers));
        }
        updateVisibility(hasStart, hasComment);
    }

    @Override
    public void bindData(int position, List<Object> payloads) {
        // Only the first payload is read; an empty list does nothing here.
        if (payloads.isEmpty()) {
            Logger.withCallerInfo("payloads is empty");
            return;
        }
        HttpTimeline timeline = adapter.timelines.get(position - 1);
        boolean hasStart = timeline.likeUsers.size() > 0;
        boolean hasComment = timeline.commentCount > 0;
        // 1001: like or unlike, 1002: comment added
        if ((Integer) payloads.get(0) == 1001) {
            Logger.withCallerInfo("type.LIKE_OR_UNLIKE");
            starView.setSelected(timeline.isLiked);
            if (hasStart) {
                startPeopleText.setText(adapter.joinRelations(timeline.likeUsers));
            }
        } else if ((Integer) payloads.get(0) == 1002) {
            Logger.withCallerInfo("type.COMMENT_SUCCESS");
            // For a first comment the nested list had nothing to insert into, so it gets the full
            // list. Later comments only notify an insert and rely on timeline.comments already
            // holding the new comment; for example, a count going from 2 to 3 takes the addComment
            // path.
            if (timeline.commentCount == 1) {
                commentAdapter.updateComments(timeline.comments, timeline.commentCount, getLayoutPosition() - 1);
            } else {
                commentAdapter.addComment(timeline.commentCount, getLayoutPosition() - 1);
            }
        }
        updateVisibility(hasStart, hasComment);
    }

    /**
     * With no likes and no comments the whole block is hidden. Otherwise each part shows only when
     * it has content, and the divider only when both do; for example, likes with no comments show
     * the names without list or divider.
     */
    private void updateVisibility(boolean hasStart, boolean hasComment) {
        if (!(hasStart || hasComment)) {
            commentLayout.setVisibility(View.GONE);
        } else {
            commentLayout.setVisibility(View.VISIBLE);
            startPeopleText.setVisibility(hasStart ? View.VISIBLE : View.GONE);
            commentList.setVisibility(hasComment ? View.VISIBLE : View.GONE);
            commentDivider.setVisibility(hasComment && hasStart ? View.VISIBLE : View.GONE);
        }
    }


    @Override
    public void onItemClick(View view, int position) {
        // Rejects position 0 and positions past the list, which have no entry at index position -
        // 1.
        if (position - 1 < 0 || position - 1 >= adapter.timelines.size()) {
            Logger.withCallerInfo("error.position:" + position);
            return;
        }
        boolean daily = adapter.isDailyType(type);
        adapter.listener.onItemTouchUp(position - 1, adapter.timelines.get(position - 1), daily);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_star:
                // Like and comment pass the unshifted layout position, while share passes the
                // timelines index, so the listener must treat the two kinds of position
                // differently.
                adapter.listener.onLikeClick(getLayoutPosition(), adapter.canLike(getLayoutPosition()));
                break;
            case R.id.iv_comment:
                adapter.listener.onItemClick(getLayoutPosition());
                break;
            case R.id.main_iv_share:
                adapter.listener.onShareClick(getLayoutPosition() - 1);
                break;
        }
    }
}
