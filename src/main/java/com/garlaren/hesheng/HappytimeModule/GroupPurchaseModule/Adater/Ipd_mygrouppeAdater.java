/*
 * Loads member avatars into circular image cells. The cell count comes from a separate count
 * argument instead of the user list. Because of that, getView loads an avatar only at positions
 * the list covers and leaves the other cells without a new load.
 */
package com.garlaren.hesheng.HappytimeModule.GroupPurchaseModule.Adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.Utils.Ipd_CircleImageView;
import com.garlaren.hesheng.bean.hsUsersbean;

import java.util.List;

public class Ipd_mygrouppeAdater extends BaseAdapter {
    private Context mContext;
    private List<hsUsersbean> hsUsers;
    private LayoutInflater inflater;
    /**
     * The value getCount reports; it can be larger than hsUsers.size().
     */
    private int count;
    public Ipd_mygrouppeAdater(Context context,List<hsUsersbean> users,int intcount){
        hsUsers=users;
        count=intcount;
        mContext=context;
        inflater=LayoutInflater.from(context);

    }
    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if(convertView==null){
            convertView=inflater.inflate(R.layout.ipd_activity_mytuangou_item,null);
            viewHolder=new ViewHolder();
            viewHolder.ci_image=convertView.findViewById(R.id.ci_image);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }
        // This equals i < hsUsers.size(). With count 5 and 3 users, positions 0–2 load avatars,
        // while 3 and 4 skip Glide and show the layout's default image or whatever a recycled cell
        // last held.
        if(hsUsers.size()-1>=i){
            Glide.with(mContext).load(hsUsers.get(i).getAvatarUrl()).error(R.mipmap.ipd_zhanwei).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().into(viewHolder.ci_image);
        }


        return convertView;
    }

    class ViewHolder{
        public Ipd_CircleImageView ci_image;
    }
}
