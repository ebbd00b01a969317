/*
 * Shows comments in two sections, hot and latest, each opened by an icon header row; with no hot
 * comments only the latest section appears. getDataCount, getDataViewType and getComment all map
 * positions the same way, so they have to change together. Each comment row owns a
 * SubCommentAdapter for its replies, and reply requests from the row or its sub list reach the
 * CommentActionListener as onReply with the top-level comment. Tapping the like icon updates the
 * comment object at once, redraws the row with a partial payload, and then sends the like to the
 * Cyan SDK for topicId.
 */
package com.ralroria.dilemu.comment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.FooterAdapter;
import com.ralroria.dilemu.lib.ItemViewHolder;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.DateUtils;
import com.ralroria.dilemu.lib.widgets.CircleImageView;
import com.ralroria.dilemu.lib.widgets.decoration.ListDividerDecoration;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.CommentActionResp;

import java.util.List;

public class CommentListAdapter extends FooterAdapter {
    private static final int TYPE_HOT_HEADER = 0;
    private static final int TYPE_SPACER = 1;
    private static final int TYPE_COMMENT = 2;
    private static final int TYPE_LATEST_HEADER = 3;
    private static final int TYPE_EMPTY = 4;

    private static final int PAYLOAD_LIKE = 1001;

    private Context context;
    private RequestManager glide;
    private List<CYComment> hotComments;
    /**
     * The caller's list itself, not a copy: appendComments adds to it directly.
     */
    private List<CYComment> comments;
    /**
     * Read when each comment row is built and on every like tap; until setTopicId runs it is 0.
     */
    private long topicId;
    private CommentActionListener listener;

    public CommentListAdapter(Context context, List<CYComment> comments) {
        this.context = context;
        this.comments = comments;
    }

    public void setGlide(RequestManager glide) {
        this.glide = glide;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    /**
     * Without hot comments this is the latest header plus N comments, or 0 when comments is null,
     * so not even the header shows. With H hot comments it is two headers plus H plus N; for
     * example H=3 and N=10 give 15.
     */
    @Override
    protected int getDataCount() {
        if (hotComments == null || hotComments.size() == 0) {
            return comments == null ? 0 : comments.size() + 1;
        } else {
            return hotComments.size() + comments.size() + 2;
        }
    }

    public int getCommentCount() {
        return comments == null ? 0 : comments.size();
    }

    /**
     * Position 0 is always a header. With hot comments, 1..H are hot rows and H+1 is the latest
     * header. Latest comment rows get TYPE_EMPTY, which createDataViewHolder still builds as a
     * comment row. For example, with H=3, position 4 is the latest header and 5 is the first
     * latest comment.
     */
    @Override
    protected int getDataViewType(int position) {
        if (hotComments == null || hotComments.size() == 0) {
            return position == 0 ? TYPE_LATEST_HEADER : TYPE_EMPTY;
        } else {
            if (position == 0) {
                return TYPE_HOT_HEADER;
            } else if (position > 0 && position <= hotComments.size()) {
                return TYPE_COMMENT;
            } else if (position == hotComments.size() + 1){
                return TYPE_LATEST_HEADER;
            }
            return TYPE_EMPTY;
        }
    }

    @Override
    protected ItemViewHolder createDataViewHolder(ViewGroup parent, int data) {
        ItemViewHolder holder = null;
        switch (data) {
            case TYPE_HOT_HEADER:
            case TYPE_LATEST_HEADER:
                View header = LayoutInflater.from(context).inflate(R.layout.layout_cy_comment_header, parent, false);
                holder = new HeaderViewHolder(header, data);
                break;
            // Both TYPE_COMMENT and TYPE_EMPTY end up here, so every non-header row is a
            // CommentViewHolder.
            default:
                View item = LayoutInflater.from(context).inflate(R.layout.layout_cy_comment_list_item, parent, false);
                holder = new CommentViewHolder(item, data);
                break;
        }
        return holder;
    }

    /**
     * Neither this nor setComments notifies the view, so the caller has to call a notify method
     * afterwards.
     */
    public void setHotComments(List<CYComment> hotComments) {
        this.hotComments = hotComments;
    }

    public void setComments(List<CYComment> comments) {
        this.comments = comments;
    }

    /**
     * With an existing list, the new items are added to it and only the added positions are
     * announced. For example, with no hot comments and 5 comments the old count is 6; appending 3
     * makes it 9, so positions 6 to 8 are inserted. With no list yet, the given list is adopted
     * and everything is redrawn.
     */
    public void appendComments(List<CYComment> comments) {
        if (this.comments == null) {
            this.comments = comments;
            notifyDataSetChanged();
        } else {
            int position = getDataCount();
            this.comments.addAll(comments);
            notifyItemRangeInserted(position, getDataCount() - position);
        }
    }

    /**
     * Position must be a comment row, because a header position yields a negative index. With H=3,
     * position 2 maps to hotComments.get(1) and position 5 to comments.get(0).
     */
    public CYComment getComment(int position) {
        if (hotComments == null || hotComments.size() == 0) {
            return comments.get(position - 1);
        } else {
            if (position > 0 && position <= hotComments.size()) {
                return hotComments.get(position - 1);
            } else {
                return comments.get(position - hotComments.size() - 2);
            }
        }
    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    /**
     * The root of the inflated header layout is cast to an ImageView, and its icon is fixed by
     * type at creation, so binding and clicks do nothing.
     */
    private class HeaderViewHolder extends ItemViewHolder{
        HeaderViewHolder(View view, int type) {
            super(view);
            ImageView iconView = (ImageView) view;
            if (type == TYPE_HOT_HEADER) {
                iconView.setImageResource(R.drawable.ic_comment_hots);
            } else {
                iconView.setImageResource(R.drawable.ic_comment_latest);
            }
        }

        @Override
        public void bindData(int position) {

        }

        @Override
        public void bindData(int position, List<Object> payLoads) {

        }

        @Override
        public void onItemClick(View v, int position) {

        }
    }

    private class EmptyViewHolder extends ItemViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {

        }

        @Override
        public void bindData(int position, List<Object> payLoads) {

        }

        @Override
        public void onItemClick(View v, int position) {

        }
    }

    private class CommentViewHolder extends ItemViewHolder {
        int viewType;

        CircleImageView avatar;
        ImageView likeIcon;
        TextView username;
        TextView date;
        TextView likeCount;
        TextView content;
        FrameLayout subCommentContainer;
        RecyclerView subCommentList;
        SubCommentAdapter subAdapter;
        View divider;

        public CommentViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            this.avatar = (CircleImageView) itemView.findViewById(R.id.iv_cy_icon);
            this.likeIcon = (ImageView) itemView.findViewById(R.id.iv_cy_like);
            this.username = (TextView) itemView.findViewById(R.id.tv_cy_username);
            this.date = (TextView) itemView.findViewById(R.id.tv_cy_date);
            this.likeCount = (TextView) itemView.findViewById(R.id.tv_cy_like_count);
            this.content = (TextView) itemView.findViewById(R.id.tv_cy_content);
            this.subCommentContainer = (FrameLayout) itemView.findViewById(R.id.fl_cy_sub_comment);
            this.subCommentList = (RecyclerView) itemView.findViewById(R.id.rv_cy_sub_comment);
            subCommentList.setLayoutManager(new LinearLayoutManager(context));
            subCommentList.addItemDecoration(ListDividerDecoration.create(context));
            // Built once per row holder and reused each time the holder is rebound; bindData hands
            // it each comment's replies. It receives topicId as it is at this moment.
            subAdapter = new SubCommentAdapter(context, topicId, null);
            subCommentList.setAdapter(subAdapter);
            this.divider = itemView.findViewById(R.id.view_cy_comment_divider);
            subAdapter.setListener(new CommentActionListener() {
                @Override
                public void onCommentSelected(long commentId) {

                }

                @Override
                public void onReply(Comment comment) {
                    // A reply request from the sub list is mapped to this row's top-level comment,
                    // found through the holder's current layout position; the comment argument is
                    // not used.
                    int position = getLayoutPosition();
                    CYComment targetComment = getComment(position);
                    if (listener != null) {
                        listener.onReply(targetComment);
                    }
                }

                @Override
                public void onReplyText(String text) {
                    if (listener != null) {
                        listener.onReplyText(text);
                    }
                }
            });
            likeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getLayoutPosition();
                    CYComment comment = getComment(position);
                    // A comment already marked selected is not liked again, so repeated taps count
                    // once per comment object.
                    if (comment.selected) {
                        Logger.debug("click like is liked");
                        return;
                    }
                    long commentId = comment.comment_id;
                    Logger.debug("click like=" + commentId);
                    // The count and the selected flag change before the request is sent, and the
                    // payload redraw shows them at once. The Cyan callbacks only log, so a failed
                    // request leaves the local change in place.
                    comment.support_count += 1;
                    comment.selected = true;
                    notifyItemChanged(position, PAYLOAD_LIKE);
                    CyanSdk cyanSdk = CyanSdk.getInstance(context);
                    try {
                        // DING is sent with the current topicId and this comment's id.
                        // commentAction can also throw CyanException before any callback runs,
                        // which the catch below logs.
                        cyanSdk.commentAction(topicId, commentId, CyanSdk.CommentActionType.DING, new CyanRequestListener() {
                            @Override
                            public void onRequestSucceeded(Object result) {
                                handleActionResponse((CommentActionResp) result);
                            }

                            public void handleActionResponse(CommentActionResp result) {
                                Logger.debug("count=" + result.count);
                            }

                            @Override
                            public void onRequestFailed(CyanException e) {
                                e.printStackTrace();
                                Logger.error("errorCode=" + e.error_code + ",msg:" + e.error_msg);
                            }
                        });
                    } catch (CyanException e) {
                        e.printStackTrace();
                        Logger.error("errorCode=" + e.error_code + ",msg:" + e.error_msg);
                    }
                }
            });
        }

        /**
         * Full bind. A like count of zero hides the count view, and a comment without replies
         * hides the sub-comment area; otherwise the sub adapter gets the replies and redraws
         * completely.
         */
        @Override
        public void bindData(int position) {
            CYComment comment = getComment(position);

            username.setText(comment.passport.nickname);
            date.setText(DateUtils.formatDate(comment.create_time, "yyyy-MM-dd HH:mm"));
            if (comment.support_count == 0) {
                likeCount.setVisibility(View.GONE);
            } else {
                likeCount.setText(String.valueOf(comment.support_count));
                likeCount.setVisibility(View.VISIBLE);
            }
            likeIcon.setSelected(comment.selected);
            content.setText(comment.content);
            Glide.with(context).load(comment.passport.img_url).placeholder(R.drawable.default_gray_place_holder).error(R.drawable.ic_head_default_small).dontAnimate().into(avatar);
            if (comment.comments == null || comment.comments.size() == 0) {
                subCommentContainer.setVisibility(View.GONE);
            }else {
                subCommentContainer.setVisibility(View.VISIBLE);
                subAdapter.setComments(comment.comments);
                subAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void bindData(int position, List<Object> payLoads) {
            // Only the first payload is read, and an empty list updates nothing. For PAYLOAD_LIKE
            // the count and icon are refreshed without reloading text or avatar, and the count
            // view is shown even if a zero count hid it before.
            if (!payLoads.isEmpty()) {
                CYComment comment = getComment(position);
                switch ((int) payLoads.get(0)) {
                    case PAYLOAD_LIKE:
                        likeCount.setText(String.valueOf(comment.support_count));
                        likeCount.setVisibility(View.VISIBLE);
                        likeIcon.setSelected(true);
                        break;
                }
            }
        }

        @Override
        public void onItemClick(View v, int position) {
            // onItemClick asks the listener to reply to this row's comment.
            if (listener != null) {
                listener.onReply(getComment(position));
            }
        }
    }
}
