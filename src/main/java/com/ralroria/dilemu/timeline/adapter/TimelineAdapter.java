/*
 * Backs the timeline list, which has a head row at adapter position 0 followed by the entries of
 * timelines. Every data index is therefore the adapter position minus 1. addTimelines inserts a
 * month-header entry of type 20 whenever the yyyy-MM month changes and records each header's
 * adapter position in monthPositions. removeTimeline keeps those headers and positions in step as
 * entries are removed. Photo and memorabilia entries that have no photos are retyped so the text
 * holder shows them. The holders read timelines, requestManager, listener and screenWidth
 * directly, and like and comment changes update the model and then notify with a payload.
 */
package com.ralroria.dilemu.timeline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.dao.FamilyStore;
import com.ralroria.dilemu.dao.UserChildHelper;
import com.ralroria.dilemu.http.model.HttpComment;
import com.ralroria.dilemu.http.model.HttpTimeline;
import com.ralroria.dilemu.imageselector.model.entity.ImageInfo;
import com.ralroria.dilemu.lib.FooterAdapter;
import com.ralroria.dilemu.lib.ItemViewHolder;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.DateUtils;
import com.ralroria.dilemu.lib.util.DensityUtils;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.model.Family;

import java.util.ArrayList;
import java.util.List;

/**
 *desc for the adpater of timeline related page
 */

public class TimelineAdapter extends FooterAdapter {

    /**
     * Payloads passed to notifyItemChanged so a holder can refresh only the like or comment part.
     */
    static final int LIKE_PAYLOAD = 1001;
    static final int COMMENT_PAYLOAD = 1002;
    public Context context;
    public RequestManager requestManager;
    public TimelineListener listener;
    public int screenWidth;
    Family currentFamily;
    List<HttpTimeline> timelines;  //时光荏苒列表

    private static final int HEAD_TYPE = 101; //头部
    private LayoutInflater inflater;
    /**
     * Adapter positions, counting the head row, of each month-header entry in timelines.
     */
    private List<Integer> monthPositions = new ArrayList<>();
    /**
     * Indexed by month - 1, so the month value must lie between 1 and 12.
     */
    private int[] monthIcons = new int[]{
            R.drawable.head_month_1,
            R.drawable.head_month_2,
            R.drawable.head_month_3,
            R.drawable.head_month_4,
            R.drawable.head_month_5,
            R.drawable.head_month_6,
            R.drawable.head_month_7,
            R.drawable.head_month_8,
            R.drawable.head_month_9,
            R.drawable.head_month_10,
            R.drawable.head_month_11,
            R.drawable.head_month_12,
    };

    private FamilyViewHolder headHolder;    //添加头部加载

    public TimelineAdapter(final Context context, List<HttpTimeline> timelines, RequestManager requestManager) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.timelines = timelines;
        this.requestManager = requestManager;
        // Read once here. setCurrentFamily replaces it, and joinRelations and hasFullAccess depend
        // on it.
        currentFamily = FamilyStore.getFamilyByCurrentUser(context);
        screenWidth = (int) DensityUtils.getScreenWidth(this.context);
    }

    public void prependTimeline(HttpTimeline timeline){
        // Fills date and month the way insertWithMonthHeaders does, but adds no month header and
        // sends no notification.
        timeline.date = DateUtils.format(timeline.time,"yyyy-MM");
        timeline.month = DateUtils.getMonth(timeline.time);
        timelines.add(0, timeline);
    }

    public void addTimelines(List<HttpTimeline> newTimelines) {
        // The list is recreated after release() has set it to null.
        if (timelines == null) {
            timelines = new ArrayList<>();
        }
        insertWithMonthHeaders(newTimelines);
    }

    public List<Integer> getMonthPositions() {
        return monthPositions;
    }

    private void insertWithMonthHeaders(List<HttpTimeline> newTimelines) {

        // Starting from the last entry's month means a page that continues the same month adds no
        // header. An empty list starts from "", so its first item always gets a header.
        String currentDate = timelines.size() > 0 ? DateUtils.format(timelines.get(timelines.size() - 1).time,"yyyy-MM") : "";
        for (HttpTimeline timeline : newTimelines) {
            String date = DateUtils.format(timeline.time,"yyyy-MM");
            timeline.month = DateUtils.getMonth(timeline.time);
            if (!date.equals(currentDate)) {
                // month header item
                HttpTimeline monthTimeline = new HttpTimeline();
                monthTimeline.type = 20;
                monthTimeline.month = DateUtils.getMonth(timeline.time);
                timelines.add(monthTimeline);
                // After the add, size() equals the header's data index + 1, which is its adapter
                // position. For example, with 4 entries the header lands at index 4 and 5 is
                // recorded.
                monthPositions.add(timelines.size());
            }
            timeline.date = date;
            // The retyped values 5 and 6 send these entries to TextTimelineHolder in
            // createDataViewHolder.
            if (timeline.type == 4) {
                // child memorabilia without photos is shown as text
                if (timeline.childMemorabiliaTimeline.photos == null || timeline.childMemorabiliaTimeline.photos.size() == 0) {
                    timeline.type = 5;
                }
            } else if (timeline.type == 2) {
                // user photo event without photos is shown as text
                if (timeline.userPhotoTimeline.userPhotos == null || timeline.userPhotoTimeline.userPhotos.size() == 0) {
                    timeline.type = 6;
                }
            }

            timelines.add(timeline);
            currentDate = date;
        }
    }

    public void removeTimeline(int position) {
        // -1 is what indexOfId returns when no entry matches.
        if(position == -1)return;
        HttpTimeline remove = timelines.get(position);
        timelines.remove(position);
        // Adds 1 to the data index to get the adapter position past the head row.
        notifyItemRemoved(position + 1);
        shiftMonthPositions(position + 1);
        // When no item of that month is left, the entry just before it is removed too if it is
        // the month header.
        if(!hasTimelineWithDate(remove.date) && position > 0 && timelines.get(position-1).type == 20){
            timelines.remove(position-1);
            // The header sat at data index position - 1, which is adapter position position.
            notifyItemRemoved(position);
            shiftMonthPositions(position);
        }
    }

    private void shiftMonthPositions(int adapterPosition) {
        // Walks backwards so that removing element i does not skip the next one. Starting from [1,
        // 6], removing adapter position 3 gives [1, 5], and removing position 1 gives [5].
        for (int i = monthPositions.size() - 1; i >= 0; i--) {
            int p = monthPositions.get(i);
            if (p == adapterPosition) {
                monthPositions.remove(i);
            } else if (p > adapterPosition) {
                monthPositions.set(i, p - 1);
            }
        }
    }

    private boolean hasTimelineWithDate(String date){
        for(HttpTimeline timeline : timelines){
            // Compares yyyy-MM strings. Header entries never get a date, so they never match.
            if(date.equals(timeline.date)){
                return true;
            }
        }
        return false;
    }

    public void removeById(long timelineId) {
        Logger.withCallerInfo("id:"+timelineId);
        // Ids of zero or less are ignored.
        if(timelineId > 0){
            removeTimeline(indexOfId(timelineId));
        }
    }

    public void clearTimelines() {
        if (timelines != null) {
            // Neither clearing here sends a notification.
            timelines.clear();
        }
        monthPositions.clear();
    }

    public void release() {
        if (timelines != null) {
            timelines.clear();
            timelines = null;
        }
        if (context != null) {
            // After release, getDataCount reports only the head row.
            context = null;
        }
    }

    public void setCurrentFamily(Family currentFamily) {
        this.currentFamily = currentFamily;
        if (headHolder != null) {
            // Rebinds at once if the head row is already on screen; otherwise the head row is left
            // unchanged.
            headHolder.bindData(currentFamily);
        }
    }

    /**
     * Unlike setCurrentFamily, this needs the head holder to exist already.
     */
    public void updateHeadUser(Family family) {
        headHolder.bindData(family);
    }

    public HttpTimeline getTimeline(int index) {
        return timelines.get(index);
    }

    public long getTimelineId(int dataIndex) {
        // Out-of-range indexes, including -1 from an empty list, give -1.
        if(dataIndex < 0 || dataIndex >= timelines.size()){
            return -1;
        }else{
            return timelines.get(dataIndex).id;
        }
    }
    public long getTypeId(int dataIndex) {
        HttpTimeline timeline = timelines.get(dataIndex);
        long id = -1;
        // Returns the id of the nested event for types 2, 3 and 4. Every other type, and type 4
        // without a photo list, gives -1.
        switch (timeline.type){
            case 2:
                id = timeline.userPhotoTimeline.id;
                break;
            case 3:
                id = timeline.userVideoTimeline.id;
                break;
            case 4:
                if(timeline.childMemorabiliaTimeline.photos == null){
                    id = -1;
                }else{
                    id = timeline.childMemorabiliaTimeline.id;
                }
                break;
        }
        return id;
    }

    public int indexOfId(long id) {
        for (int i = 0; i < timelines.size(); i++) {
            // A linear scan that returns the first match.
            if (timelines.get(i).id == id) {
                return i;
            }
        }
        return -1;
    }

    public String joinRelations(List<Long> relations) {
        StringBuilder result = new StringBuilder();
        // Joins display names with commas, so two relations give "nameA,nameB" and an empty list
        // gives "".
        for (int i = 0; i < relations.size(); i++) {
            if (i != 0) {
                result.append(",");
            }
            result.append(FamilyStore.getMemberDisplayName(currentFamily.getId(), relations.get(i)));
        }
        return result.toString();
    }

    /**
     * A count of 1 means only the head row exists, so 0 is returned. A month header item at index
     * 0 is passed over for the timeline after it.
     */
    public long getFirstId() {
        return getDataCount() == 1 ? 0 : getTimelineId(timelines.get(0).type == 20 ? 1 : 0);
    }

    public long getLastId() {
        // getDataCount() - 2 equals timelines.size() - 1, the last data index. An empty list gives
        // -1.
        return getTimelineId(getDataCount() - 2);
    }

    public boolean hasFullAccess() {
        return currentFamily.isCreator();
    }

    public boolean canLike(int position) {
        long currentUserId = UserChildHelper.getCurrentUserId();
        // position is an adapter position. Each Long is unboxed, so the comparison is by value.
        for (Long userId : timelines.get(position-1).likeUsers) {
            if (currentUserId == userId) {
                return false;
            }
        }
        return true;
    }

    public void addComment(int position, HttpComment comment) {
        Logger.withCallerInfo("position:"+position+",count="+timelines.get(position-1).commentCount);
        // Once commentCount is above 10, a new comment is neither stored nor counted and no
        // refresh is sent.
        if (timelines.get(position - 1).commentCount > 10) return;
        timelines.get(position - 1).comments.add(comment);
        timelines.get(position - 1).commentCount++;
        notifyItemChanged(position,COMMENT_PAYLOAD);
    }

    public void setLiked(int position, boolean isLiked) {
        Logger.withCallerInfo("position:"+position+",isLike:"+isLiked);
        long currentId = UserChildHelper.getCurrentUserId();
        timelines.get(position - 1).isLiked = isLiked;
        if (isLiked) {
            if (timelines.get(position-1).likeUsers.size() > 0) {
                // Puts the current user first so the newest liker leads the list.
                timelines.get(position-1).likeUsers.add(0, currentId);
            } else {
                timelines.get(position-1).likeUsers.add(currentId);
            }
            ToastUtils.show(context, "点赞成功！");
            timelines.get(position-1).likeCount++;
        } else {
            ToastUtils.show(context, "取消点赞成功！");
            timelines.get(position-1).likeCount--;
            // The long is boxed here, so the call removes the matching id value rather than an
            // index.
            timelines.get(position-1).likeUsers.remove(currentId);
        }
        notifyItemChanged(position,LIKE_PAYLOAD);
    }

    @Override
    public int getDataViewType(int position) {
        if (position == 0) {
            return HEAD_TYPE;
        }
        return timelines.get(position - 1).type;
    }

    @Override
    public int getDataCount() {
        // The +1 is the head row. A null list leaves only the head.
        return timelines == null ? 1 : timelines.size() + 1;
    }

    @Override
    protected ItemViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder holder = null;
        // Types 0, 2 and 4 share the photo layout and holder. Any type not listed returns null.
        if (viewType == 0) {
            View itemView0 = inflater.inflate(R.layout.list_item_daily_photo, parent, false);
            holder = new TimelinePhotoHolder(itemView0, viewType, this);
        } else if (viewType == 1) {
            View itemView1 = inflater.inflate(R.layout.list_item_message, parent, false);
            holder = new GrowthViewHolder(context, itemView1, this);
        } else if (viewType == 2) {
            View itemView2 = inflater.inflate(R.layout.list_item_daily_photo, parent, false);
            holder = new TimelinePhotoHolder(itemView2, viewType, this);
        } else if (viewType == 3) {
            View itemView3 = inflater.inflate(R.layout.list_item_video, parent, false);
            holder = new VideoTimelineHolder(itemView3,this);
        } else if (viewType == 4) {
            View itemView4 = inflater.inflate(R.layout.list_item_daily_photo, parent, false);
            holder = new TimelinePhotoHolder(itemView4, viewType, this);
        } else if (viewType == HEAD_TYPE) {
            View headView = inflater.inflate(R.layout.item_head_view, parent, false);
            // Kept so setCurrentFamily can update the head after it is shown.
            headHolder = new FamilyViewHolder(headView);
            // Returns directly so the reference stored above is the holder that gets shown.
            return headHolder;
        } else if (viewType == 20) {
            View monthView = inflater.inflate(R.layout.layout_tl_imge, parent, false);
            holder = new MonthHolder(monthView);
        } else if (viewType == 5 || viewType == 6) {
            View itemView = inflater.inflate(R.layout.timeline_list_item_text, parent, false);
            holder = new TextTimelineHolder(itemView, viewType, this);
        }

        return holder;
    }

    public interface TimelineListener {
        void onItemClick(int position);
        void onPhotoClick(View view,ArrayList<ImageInfo> images, int position);
        void onVideoClick(HttpTimeline.HttpVideo videoInfo);
        void onItemTouchUp(int position, HttpTimeline timeline,boolean isDaily);
        void onLikeClick(int position, boolean isLiked);
        void onShareClick(int position);
    }

    //converts the photos to ImageInfo entries
    ArrayList<ImageInfo> toImageInfos(List<HttpTimeline.HttpPhoto> httpPhotos){
        // Copies each photo's id and url into an ImageInfo, keeping the list order.
        ArrayList<ImageInfo> photos = new ArrayList<>();
        for(int i = 0; i < httpPhotos.size(); i++){
            HttpTimeline.HttpPhoto photo = httpPhotos.get(i);
            ImageInfo info = new ImageInfo();
            info.setId(photo.id);
            info.setPath(photo.imageUrl);
            photos.add(info);
        }
        return photos;
    }

    boolean isDailyType(int viewType){
        return viewType == 0;
    }

    public void setListener(TimelineListener listener) {
        this.listener = listener;
    }

    private class MonthHolder extends ItemViewHolder {
        private ImageView monthImage;

        MonthHolder(View itemView) {
            super(itemView);
            monthImage = (ImageView) itemView.findViewById(R.id.iv_month_imageview);
        }

        @Override
        public void bindData(int position) {
            int m = timelines.get(position).month;
            // Maps month 1 to monthIcons[0], up to month 12 to monthIcons[11].
            monthImage.setImageResource(monthIcons[m - 1]);
        }

        @Override
        public void bindData(int position, List<Object> payloads) {

        }

        @Override
        public void onItemClick(View view, int position) {

        }
    }
}
