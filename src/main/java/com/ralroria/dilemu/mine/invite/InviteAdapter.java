/*
 * Lists the people the user has invited, each row showing the invite date and a masked phone
 * number or a fallback text. The list is held by reference: setInvites replaces it and
 * appendInvites adds a later page to it. Neither refreshes the view, so the caller must notify the
 * adapter afterward. FooterAdapter builds rows from getDataCount and createDataViewHolder.
 */
package com.ralroria.dilemu.mine.invite;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.response.GetInviteListResponse;
import com.ralroria.dilemu.lib.FooterAdapter;
import com.ralroria.dilemu.lib.ItemViewHolder;
import com.ralroria.dilemu.lib.util.DateUtils;
import com.ralroria.dilemu.lib.util.PhoneUtils;

import java.util.List;

public class InviteAdapter extends FooterAdapter {
    private Context context;
    private List<GetInviteListResponse.HttpInviteItem> invites;
    public InviteAdapter(Context context, List<GetInviteListResponse.HttpInviteItem> invites) {
        this.context = context;
        this.invites = invites;
    }

    @Override
    protected int getDataCount() {
        // A null list counts as empty, which is the state before the first page arrives.
        return invites == null ? 0 : invites.size();
    }

    @Override
    protected ItemViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_invite_list, parent, false);
        return new InviteViewHolder(itemView);
    }

    public void setInvites(List<GetInviteListResponse.HttpInviteItem> invites) {
        this.invites = invites;
    }

    public void appendInvites(List<GetInviteListResponse.HttpInviteItem> invites){
        // The first appended page becomes the list itself and later pages are added onto it, so
        // that list must support addAll.
        if(this.invites == null){
            this.invites = invites;
        }else{
            this.invites.addAll(invites);
        }
    }

    private class InviteViewHolder extends ItemViewHolder {
        private TextView timeView;
        private TextView infoView;
        InviteViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.tv_invite_time);
            infoView = (TextView) itemView.findViewById(R.id.tv_invite_info);
        }

        @Override
        public void bindData(int position, List<Object> payloads) {

        }

        @Override
        public void bindData(int position) {
            GetInviteListResponse.HttpInviteItem item = invites.get(position);
            // The time is shown as year, month and day digits with no separators.
            timeView.setText(DateUtils.format(item.time,"yyyyMMdd"));
            // A null or empty phone gets the number-unknown text; otherwise the number goes
            // through PhoneUtils.maskPhone.
            if(TextUtils.isEmpty(item.phone)){
                infoView.setText("成功邀请手机用户 号码未知");
            }else{
                infoView.setText("成功邀请手机用户 " + PhoneUtils.maskPhone(item.phone));
            }
        }

        @Override
        public void onItemClick(View v, int position) {

        }
    }
}
