/*
 * RecyclerView adapter that shows family members as role cells, leaving out the first two entries
 * of the list. Row position p therefore shows members[p + 2]. An entry with member id -1 is drawn
 * as an invite cell with a default head chosen by role, and any other entry loads its avatar
 * through Glide. Clicks report the adapter position to itemClickListener when one is set. getItem
 * indexes members directly, without the offset of two that bindItem adds.
 */
package com.ralroria.dilemu.family;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.adapter.listener.OnItemClickListener;
import com.ralroria.dilemu.model.FamilyMember;

import java.util.List;

public class FamilyMemberAdapter  extends RecyclerView.Adapter {
    private Context context;
    /**
     * Held by reference; setMembers swaps it without notifying RecyclerView.
     */
    private List<FamilyMember> members;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MemberHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public FamilyMemberAdapter(Context context, List<FamilyMember> members) {
        this.context = context;
        this.members = members;
    }

    public FamilyMember getItem(int position){
       return members.get(position);
    }

    public void setMembers(List<FamilyMember> members) {
        this.members = members;
    }

    // The first two members of the list are not shown here
    @Override
    public int getItemCount() {
        // The count is the list size minus two, so 5 members give 3 rows.
        return members == null ? 0 : members.size() -2;
    }

    public MemberHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_roles, parent, false);
        return new MemberHolder(view);
    }

    public void bindItem(MemberHolder holder, int position) {
        // Position is offset by two: with 5 members, rows 0 to 2 show members 2 to 4.
        FamilyMember member = members.get(position+2);
        // Member id -1 marks an empty role slot, shown as the role name with a fixed prefix and no
        // avatar URL.
        if (member.getMemberId() == -1){
            holder.mTvFmRoleName.setText("邀请" + member.getRoleName());
            int defaultRes = R.drawable.ic_head_default_man;
            // Roles 4 and 6 use the female default head; every other role uses the male one.
            if (member.getRole() == 4 || member.getRole() == 6) {
                defaultRes = R.drawable.ic_head_default_female;
            }
            Glide.with(context).load(defaultRes).into(holder.mIvFmHead);
        } else {
            holder.mTvFmRoleName.setText(member.getRoleName());
            // Placeholder while loading, small default head if the load fails; dontAnimate avoids
            // a fade when cells are reused.
            Glide.with(context)
                    .load(member.getAvatarUrl())
                    .placeholder(R.drawable.default_gray_place_holder)
                    .error(R.drawable.ic_head_default_small)
                    .dontAnimate()
                    .into(holder.mIvFmHead);
        }
    }

    public OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Inner class so the click handler can read the adapter's current itemClickListener at click
     * time.
     */
    class MemberHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_fm_head)
        ImageView mIvFmHead;
        @BindView(R.id.tv_fm_role_name)
        TextView mTvFmRoleName;

        public MemberHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored while no listener is set.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(getAdapterPosition(), v);
                    }
                }
            });
        }
    }
}
