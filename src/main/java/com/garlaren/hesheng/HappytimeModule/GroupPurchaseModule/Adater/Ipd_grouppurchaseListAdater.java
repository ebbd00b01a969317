/*
 * Binds a list of group-purchase goods beans to list rows. getView inflates a row or reuses a
 * recycled one, keeps its child views in a ViewHolder stored as the row's tag, then fills in name,
 * summary, image, group size, category, sold count, group price and struck-through original price.
 * Tapping the action label opens the happytime detail activity for that row's goods id. The
 * adapter keeps the caller's list reference, and getCount reads its size on each call.
 */
package com.garlaren.hesheng.HappytimeModule.GroupPurchaseModule.Adater;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garlaren.hesheng.HappytimeModule.Ipd_happytimeDetailActivity;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.bean.hsGroupbean;

import java.util.ArrayList;
import java.util.List;

public class Ipd_grouppurchaseListAdater extends BaseAdapter {
    private Context mContext;
    private List<hsGroupbean> hsGroupbeanList=new ArrayList<>();
    private LayoutInflater inflater;

    /**
     * Keeps the caller's list itself, so later changes made to that same list appear when rows are
     * bound again.
     */
    public Ipd_grouppurchaseListAdater(Context context, List<hsGroupbean> list){
        hsGroupbeanList=list;
        mContext=context;
        inflater=LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return hsGroupbeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Child views are looked up only when a row is first inflated; a recycled row reuses the
        // holder stored as its tag, which avoids repeated findViewById calls.
        if(convertView==null){
            convertView=inflater.inflate(R.layout.ipd_activity_grouppurchase_lvitem,null);
            viewHolder=new ViewHolder();
            viewHolder.faceTv=convertView.findViewById(R.id.face_tv);
            viewHolder.groudNum=convertView.findViewById(R.id.groud_num);
            viewHolder.name_tv=convertView.findViewById(R.id.name_tv);
            viewHolder.tile_tv=convertView.findViewById(R.id.tile_tv);
            viewHolder.checkdetail=convertView.findViewById(R.id.checkdetail);
            viewHolder.groudContext=convertView.findViewById(R.id.groud_context);
            viewHolder.groudName=convertView.findViewById(R.id.groud_name);
            viewHolder.groudImg=convertView.findViewById(R.id.groud_img);
            viewHolder.kaituanTv=convertView.findViewById(R.id.kaituan_tv);
            viewHolder.groudPrice=convertView.findViewById(R.id.groud_price);
            viewHolder.groudYituan=convertView.findViewById(R.id.groud_yituan);
            viewHolder.morryTv=convertView.findViewById(R.id.morry_tv);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }
        viewHolder.groudName.setText(hsGroupbeanList.get(position).getGoods_name());
        viewHolder.groudContext.setText(hsGroupbeanList.get(position).getSummary());
        // The bean's image path is appended to a fixed base address. Glide shows the placeholder
        // mipmap if loading fails and caches both source and transformed images on disk.
        Glide.with(mContext).load("http://app-assets.example/"+hsGroupbeanList.get(position).getImage()).error(R.mipmap.ipd_zhanwei).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().into(viewHolder.groudImg);
        viewHolder.groudNum.setText(hsGroupbeanList.get(position).getCount()+"人团");
        viewHolder.name_tv.setText(hsGroupbeanList.get(position).getGoods_name());
        viewHolder.tile_tv.setText(hsGroupbeanList.get(position).getListTxt());
        viewHolder.checkdetail.setText("["+hsGroupbeanList.get(position).getClassName()+"]");
        // The badge shows only when goods_transfee is exactly "1"; any other value hides it with
        // GONE so it takes no space. Both branches set visibility because a recycled row may carry
        // the previous item's state.
        if (hsGroupbeanList.get(position).getGoods_transfee().equals("1")){
            viewHolder.faceTv.setVisibility(View.VISIBLE);
        }else{
            viewHolder.faceTv.setVisibility(View.GONE);
        }

        viewHolder.groudYituan.setText("已团"+hsGroupbeanList.get(position).getBuy()+"件");
        // Both prices arrive as strings and must parse as floats, or getView throws
        // NumberFormatException. The group price shown is the original price times the rebate:
        // price "100" with rebate "0.8" gives 80.0, displayed as ¥80.00.
        float goods_price=Float.parseFloat(hsGroupbeanList.get(position).getGoods_price());//原价
        float rebate=Float.parseFloat(hsGroupbeanList.get(position).getRebate());//折扣
        float morrtyPrice=rebate*goods_price;

        float buyPrice=goods_price-morrtyPrice;

        viewHolder.morryTv.setText("¥"+String.format("%.2f", morrtyPrice));
        viewHolder.groudPrice.setText("¥"+hsGroupbeanList.get(position).getGoods_price());
        // OR-ing keeps the existing paint flags and adds strikethrough. Binding a recycled row
        // again leaves it set.
        viewHolder.groudPrice.setPaintFlags(viewHolder.groudPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线

        // A new listener is attached on every bind, so the captured final position matches the
        // row's current item and not the item the view was first created for. It passes type "1"
        // and the goods id to the detail activity.
        viewHolder.kaituanTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mContext, Ipd_happytimeDetailActivity.class);
                intent.putExtra("type","1");
                intent.putExtra("goods_id",hsGroupbeanList.get(position).getGoods_id());
                mContext.startActivity(intent);
            }
        });
        // isFlash chooses the button label: false shows the start-a-group text, and true shows the
        // join-a-group text.
        if (!hsGroupbeanList.get(position).isFlash()){
            viewHolder.kaituanTv.setText("去开团");
        }else{
            viewHolder.kaituanTv.setText("去参团");
        }
        return convertView;
    }



    class ViewHolder{
        LinearLayout faceTv;
        TextView groudNum,name_tv,tile_tv,checkdetail,groudContext,groudName,	morryTv,kaituanTv,groudPrice,groudYituan;
        ImageView groudImg;
    }
}
