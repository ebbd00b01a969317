/*
 * Backs the memorabilia list: adapter position 0 is a fixed add row, and each later position p
 * shows timelines entry p - 1. Entries whose id is -1 are local preset or custom milestones
 * without a server record; the others are real timelines whose first photo is shown as a resized
 * thumbnail. The list methods change the shared timelines list in place and call no notify method,
 * so callers refresh the view themselves. getFirstTimelineId and getLastRealTimelineId return ids
 * taken from the two ends of the loaded data.
 */
package com.ralroria.dilemu.timeline.memorabilia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.model.HttpTimeline;
import com.ralroria.dilemu.http.model.HttpTimeline.HttpChildMemorabiliaTimeline;
import com.ralroria.dilemu.lib.FooterAdapter;
import com.ralroria.dilemu.lib.ItemViewHolder;
import com.ralroria.dilemu.lib.adapter.listener.OnItemClickListener;
import com.ralroria.dilemu.lib.widgets.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MemorabiliaListAdapter extends FooterAdapter {
    private Context context;
    private List<HttpTimeline> timelines;
    public OnItemClickListener listener;

    public MemorabiliaListAdapter(Context context, List<HttpTimeline> timelines) {
        this.context = context;
        this.timelines = timelines;
    }

    public void setTimelines(List<HttpTimeline> timelines) {
        this.timelines = timelines;
    }

    /**
     * Appends to the current list in place, so the constructor or setTimelines must have supplied
     * a mutable list; an empty batch changes nothing.
     */
    public void addMore(List<HttpTimeline> more) {
        if (more.size() != 0) {
            timelines.addAll(more);
        }
    }

    /**
     * Inserts at list index 0, which is shown at adapter position 1, right after the add row.
     */
    public void insertAfterHeader(HttpTimeline timeline) {
        timelines.add(0, timeline);
    }

    public void addTimeline(HttpTimeline timeline) {
        timelines.add(timeline);
    }

    /**
     * Takes a list index, not an adapter position: for the row at adapter position p pass p - 1,
     * because row 0 is the add row. getItem uses the same indexing.
     */
    public void removeAt(int position) {
        timelines.remove(position);
    }

    public HttpTimeline getItem(int position) {
        return timelines.get( position);
    }

    public List<HttpTimeline> getTimelines() {
        return timelines;
    }

    /**
     * Collects the id -1 entries, the local milestones, in list order into a new list; adding to
     * or removing from the result leaves the adapter's list unchanged.
     */
    public List<HttpTimeline> getCustomTimelines() {
        List<HttpTimeline> customTimelines = new ArrayList<>();
        for (HttpTimeline timeline : timelines) {
            if (timeline.id == -1) {
                customTimelines.add(timeline);
            }
        }
        return customTimelines;
    }

    /**
     * Returns the list index (not the adapter position) of the first id -1 entry whose
     * customDescription equals description, or -1 when none matches; entries with a real id are
     * skipped even if their text matches.
     */
    public int indexOfCustomDescription(String description) {
        for (int i = 0; i < timelines.size(); i++) {
            HttpTimeline timeline = timelines.get(i);
            if (timeline.id == -1) {
                HttpChildMemorabiliaTimeline childTimeline = timeline.childMemorabiliaTimeline;
                if (childTimeline.customDescription.equals(description)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    protected int getDataCount() {
        // A null list gives no rows at all, not even the add row.
        if (timelines == null) {
            return 0;
        }
        // The extra 1 is the add row at position 0; for example, three timelines give four data
        // rows.
        return timelines.size() + 1; // 新增的
    }

    @Override
    protected ItemViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_memorabilia_list, parent, false);
        return new ListHolder(itemView);
    }

    class ListHolder extends ItemViewHolder {

        @BindView(R.id.iv_memorabilia_preview)
        CircleImageView previewImageView;
        @BindView(R.id.tv_memorabilia_name)
        TextView memorabiliaName;
        @BindView(R.id.tv_memorabilia_content)
        TextView memorabiliaContentView;

        public ListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        @Override
        public void bindData(int position) {
            memorabiliaContentView.setVisibility(View.VISIBLE);
            // Row 0 is the static add row and reads no timeline data.
            if (position == 0) {
                memorabiliaName.setText("新增大事记");
                memorabiliaContentView.setText("记录宝宝每一个里程碑式的成长");
                Glide.with(context)
                        .load(R.drawable.ic_events_default)
                        .into(previewImageView);
            } else {
                // The index shifts by one because row 0 is the add row, so row 1 shows list index
                // 0.
                HttpChildMemorabiliaTimeline childTimeline = timelines.get(position - 1).childMemorabiliaTimeline;
                memorabiliaName.setText(childTimeline.customDescription);
                // The nested childMemorabiliaTimeline id decides here, not the outer HttpTimeline
                // id that getCustomTimelines checks. Preset descriptions get a fixed drawable and
                // tagline; the case texts are the same as the MemorabiliaEventImages constants.
                if (childTimeline.id == -1) {
                    int resId = 0;
                    switch (childTimeline.customDescription) {
                        case "第一次叫妈妈":
                            resId = R.drawable.ic_events_1;
                            memorabiliaContentView.setText("天籁般的惊喜，幸福的就像飘在云里");
                            break;
                        case "我会走路了":
                            resId = R.drawable.ic_events_2;
                            memorabiliaContentView.setText("摇摇晃晃的第一步,探索全新的世界");
                            break;
                        case "今天我1岁啦":
                            resId = R.drawable.ic_events_3;
                            memorabiliaContentView.setText("长高了~也长大了~");
                            break;
                        case "小牙小牙冒出来":
                            resId = R.drawable.ic_events_4;
                            memorabiliaContentView.setText("终于可以咬东西啦！");
                            break;
                    }
                    // resId stays 0 for any other description, so a custom milestone shows the
                    // default image. The content text is cleared because a reused holder may still
                    // show an earlier row's text, and the early return skips the Glide load.
                    if (resId == 0) {
                        memorabiliaContentView.setText("");
                        previewImageView.setImageResource(R.drawable.ic_events_default);
                        return;
                    }
                    Glide.with(context)
                            .load(resId)
                            .into(previewImageView);
                } else {
                    memorabiliaContentView.setText(childTimeline.text);
                    // photoUrl stays empty when the entry has no photos. Otherwise the first
                    // photo's URL gets a resize suffix so that a 300 by 300 filled thumbnail is
                    // fetched.
                    String photoUrl = "";
                    if (childTimeline.photos != null && childTimeline.photos.size() > 0) {
                        photoUrl = childTimeline.photos.get(0).imageUrl + "?x-oss-process=image/resize,m_fill,h_300,w_300";
                    }
                    // The gray placeholder shows while loading, the default event image shows when
                    // loading fails, and dontAnimate turns off the transition.
                    Glide.with(context)
                            .load(photoUrl)
                            .placeholder(R.drawable.default_gray_place_holder)
                            .error(R.drawable.ic_events_default)
                            .dontAnimate()
                            .into(previewImageView);
                }
            }
        }

        @Override
        public void bindData(int position, List<Object> payloads) {

        }

        @Override
        public void onItemClick(View view, int position) {
            if (listener != null) {
                listener.onItemClick(position, view);
            }
        }
    }

    /**
     * Returns -1 when there is no list and 0 when the first entry is a local milestone (child id
     * -1); otherwise it returns the first entry's own id. For example, entries with ids 12 then 9
     * give 12.
     */
    public long getFirstTimelineId() {
        if (timelines == null) {
            return -1;
        }
        HttpTimeline firstTimeline = timelines.get(0);
        if (-1 == firstTimeline.childMemorabiliaTimeline.id) {
            return 0;
        }
        return firstTimeline.id;
    }

    public long getLastRealTimelineId() {
        // getDataCount() - 2 equals timelines.size() - 1, the last list index, because
        // getDataCount counts the add row. For ids 9, 7, -1, -1 the loop skips indices 3 and 2 and
        // returns 7. If no entry has a real id the result is 0; a null list also gives 0, because
        // the loop then starts at -2.
        for (int i = getDataCount() - 2; i >= 0; i--) {
            HttpTimeline timeline = timelines.get(i);
            if (timeline.id != -1) {
                return timeline.id;
            }
        }
        return 0;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
