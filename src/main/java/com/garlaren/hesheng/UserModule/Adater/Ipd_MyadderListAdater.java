/*
 * Binds a list of addressitembean entries into rows of ipd_activity_myadderlistitem for a
 * ListView. getView reuses rows through a ViewHolder kept in the view's tag, fills in the mobile
 * number, true name and a combined address, and shows the moren label only for the entry whose def
 * is "1". Each row's bianji_rl area opens Ipd_xinzenAdderActivity with that row's bean attached.
 * The list is kept by reference, so edits made to it by the caller appear after
 * notifyDataSetChanged.
 */
package com.garlaren.hesheng.UserModule.Adater;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlaren.hesheng.R;
import com.garlaren.hesheng.UserModule.Ipd_xinzenAdderActivity;
import com.garlaren.hesheng.bean.addressitembean;

import java.util.List;

public class Ipd_MyadderListAdater extends BaseAdapter {

    private Context mContext;
    private List<addressitembean> datain;
    private LayoutInflater inflater;

    /**
     * The inflater is built once here and reused for every row. mContext is also the context that
     * later starts the edit activity.
     */
    public Ipd_MyadderListAdater(Context mContext, List<addressitembean> datain) {
        this.mContext = mContext;
        this.datain = datain;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return datain.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id names a slot rather than a particular address
        // and changes when entries are inserted or removed.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder as its tag, so the findViewById lookups
        // run once per inflated row, not once per bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ipd_activity_myadderlistitem, null);
            holder = new ViewHolder();
            holder.cartImg = (ImageView) convertView.findViewById(R.id.cart_img);
            holder.nameadd = (TextView) convertView.findViewById(R.id.nameadd);
            holder.moren = (TextView) convertView.findViewById(R.id.moren);
            holder.orderName = (TextView) convertView.findViewById(R.id.order_name);
            holder.nameNumber = (TextView) convertView.findViewById(R.id.name_number);
            holder.bianji_rl = (LinearLayout) convertView.findViewById(R.id.bianji_rl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.orderName.setText(datain.get(position).getMobile());
        holder.nameadd.setText(datain.get(position).getTrueName());
        // The address is the grandparent area name, the parent area name, the area name and
        // area_info joined with no separator, so a non-null area needs two levels of parents. With
        // a null area the text is cleared explicitly, because a recycled row would otherwise still
        // show the previous entry's address.
        if (datain.get(position).getArea() != null){
            holder.nameNumber.setText(datain.get(position).getArea().getParent().getParent().getAreaName()+
                    datain.get(position).getArea().getParent().getAreaName()+
                    datain.get(position).getArea().getAreaName()+datain.get(position).getArea_info());
        }else {
            holder.nameNumber.setText("");
        }

        // A new listener replaces the old one on every bind. It captures the final position, so a
        // recycled row always opens the entry it is currently showing.
        holder.bianji_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext,Ipd_xinzenAdderActivity.class);
                intent.putExtra("type","1");
                // The item goes in as a Serializable extra; addressitembean implements
                // Serializable.
                intent.putExtra("person_data",datain.get(position));
                mContext.startActivity(intent);

            }
        });
        // Both branches set visibility so that a recycled row does not keep the label from an
        // earlier entry. def is compared as a string, so only exactly "1" shows it.
        if (datain.get(position).getDef().equals("1")){
            holder.moren.setVisibility(View.VISIBLE);
        }else {
            holder.moren.setVisibility(View.GONE);
        }
        return convertView;
    }
    /**
     * Holds the child views found when a row is first inflated, so later binds only set text and
     * visibility.
     */
    class ViewHolder {
        ImageView cartImg;
        ImageView cartZuo;
        TextView  nameadd, moren, orderName, nameNumber;
        RelativeLayout detailAdder;
        LinearLayout bianji_rl;
    }
}
