/*
 * RecyclerView adapter that shows one row per Family: the creator's avatar, name and role, a
 * timeline count line, and up to four children. onCreateViewHolder inflates a row and wraps it in
 * a FamilyViewHolder, which binds its views through ButterKnife and sends row clicks to
 * itemClickListener. onBindViewHolder fills that row from items at the given position. The list is
 * held by reference, so setItems, clearItems and addChild change the caller's list in place, and
 * of these only addChild notifies RecyclerView.
 */
package com.ralroria.dilemu.family;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.adapter.listener.OnItemClickListener;
import com.ralroria.dilemu.lib.util.DateUtils;
import com.ralroria.dilemu.lib.widgets.CircleImageView;
import com.ralroria.dilemu.model.Child;
import com.ralroria.dilemu.model.Family;
import com.ralroria.dilemu.model.FamilyMember;
import com.ralroria.dilemu.utils.AppHelper;

import java.util.List;

public class FamilyListAdapter extends RecyclerView.Adapter {
    /**
     * Used both to inflate rows and as the Glide context for every image load.
     */
    private Context context;
    /**
     * Shared with the caller rather than copied; getItemCount treats null as zero rows.
     */
    private List<Family> items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns FamilyViewHolder instances.
        bindItem((FamilyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public FamilyListAdapter(Context context, List<Family> families) {
        this.context = context;
        this.items = families;
    }

    public Family getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Does not notify RecyclerView, so the change shows only after the caller triggers a redraw.
     */
    public void setItems(List<Family> families) {
        // Clearing is skipped when the same list is passed back in, since that would empty the new
        // data as well; a different old list is emptied for anyone else still holding it.
        if (items != null && items != families) {
            items.clear();
        }
        items = families;
    }

    public void clearItems() {
        items.clear();
    }

    /**
     * Adds the child to the first family whose isCreator() is true and redraws only that row; if
     * no family matches, nothing changes.
     */
    public void addChild(Child child) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isCreator()) {
                items.get(i).children.add(child);
                notifyItemChanged(i);
                break;
            }
        }
    }

    public FamilyViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_family_list, parent, false);
        return new FamilyViewHolder(view);
    }

    public void bindItem(FamilyViewHolder holder, int position) {
        Family family = items.get(position);
        FamilyMember creator = family.creatorUser;

        // Rows are recycled, so both branches set every creator view to avoid showing a previous
        // family's creator.
        if (creator != null) {
            Glide.with(context)
                    .load(creator.getAvatarUrl())
                    .placeholder(R.drawable.default_gray_place_holder)
                    .error(R.drawable.ic_head_default_small)
                    .dontAnimate()
                    .into(holder.userAvatarView);

            // An empty or null name falls back to the fixed prefix joined with the member id, so a
            // member with id 42 shows the prefix followed by 42.
            if (TextUtils.isEmpty(creator.getName())) {
                holder.creatorNameView.setText("用户" + creator.getMemberId());
            } else {
                holder.creatorNameView.setText(creator.getName());
            }

            holder.creatorRoleView.setText(creator.getRoleName());
        } else {
            // Cancels any pending Glide load into this view, so an earlier request cannot later
            // overwrite the default head set next.
            Glide.clear(holder.userAvatarView);
            holder.userAvatarView.setImageResource(R.drawable.ic_head_default_small);
            holder.creatorNameView.setText("");
            holder.creatorRoleView.setText("");
        }


        String timelineText;
        // A last update time of 0 forces the count shown to 0, whatever getTimelineCount returns.
        if (family.getLastUpdateTime() != 0) {
            timelineText = "在时光轴共记录" + family.getTimelineCount() + "条生活瞬间";
        } else {
            timelineText = "在时光轴共记录" + 0 + "条生活瞬间";
        }

        holder.timelineCountView.setText(timelineText);

        // All four slots are hidden first, so a recycled row that showed more children does not
        // keep its extra slots.
        for (int i = 0; i < 4; i++) {
            holder.mChildLayouts.get(i).setVisibility(View.GONE);
        }

        // Child i fills slot i, so the first children.size() slots (at most four) are shown and
        // the rest stay hidden.
        for (int i = 0; i < Math.min(family.children.size(), holder.mChildLayouts.size()); i++) {
            Child child = family.children.get(i);
            holder.mChildLayouts.get(i).setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(child.getAvatarUrl())
                    .placeholder(R.drawable.default_gray_place_holder)
                    .error(AppHelper.getDefaultChildHeadRes(child.getGender()))
                    .dontAnimate()
                    .into(holder.mChildAvatarViews.get(i));

            // The info line is the child's name, a space, then the birthday as formatted by
            // DateUtils.
            holder.mChildInfoViews.get(i).setText(child.getName() + " " + DateUtils.formatBirthday(child.getBirthday()));
        }
    }

    /**
     * Called on a click, with the row position.
     */
    public OnItemClickListener itemClickListener;

    /**
     * Must be set before a row can be tapped, because the holder's click handler calls the
     * listener without a null check.
     */
    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Inner, non-static class so its click handler can reach the adapter's itemClickListener.
     */
    class FamilyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_family_user_avatar)
        CircleImageView userAvatarView;

        @BindView(R.id.tv_family_creator)
        TextView creatorNameView;

        @BindView(R.id.tv_family_creator_role)
        TextView creatorRoleView;

        @BindView(R.id.tv_timeline_count)
        TextView timelineCountView;

        /**
         * The id order fixes the slot index shared with mChildAvatarViews and mChildInfoViews.
         */
        @BindViews({R.id.ll_child_1, R.id.ll_child_2, R.id.ll_child_3, R.id.ll_child_4})
        List<View> mChildLayouts;

        @BindViews({R.id.iv_child_avatar_1, R.id.iv_child_avatar_2, R.id.iv_child_avatar_3, R.id.iv_child_avatar_4})
        List<CircleImageView> mChildAvatarViews;

        @BindViews({R.id.tv_child_info_1, R.id.tv_child_info_2, R.id.tv_child_info_3, R.id.tv_child_info_4})
        List<TextView> mChildInfoViews;

        FamilyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getLayoutPosition reports the position as currently drawn, which can differ
                    // from the adapter's position while updates are pending.
                    itemClickListener.onItemClick(getLayoutPosition(), view);
                }
            });
        }
    }
}
