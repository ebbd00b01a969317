/*
 * Binds a list of product records to rows of a list view, reusing rows through a holder kept in
 * each row's tag. The button text given at construction switches every row between a button block
 * showing that text and a price block showing a current and a struck-through original price. Per
 * record, a flag shows or hides a tinted overlay and caption, an optional text line appears when
 * non-empty, and the main photo is fetched by Glide from a fixed image host path.
 */
package com.garlaren.hesheng.SecondModule.Adater;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.bean.recordListbean;

import java.util.List;

    public class ShopfleiListAdater extends BaseAdapter {
    /**
     * An empty string selects price mode in getView, and any other value becomes the button label
     * on every row. It must not be null, since getView calls equals on it.
     */
    private String listBtnTxt="";
    private Context mContext;
    private LayoutInflater inflater;
    private List<recordListbean> recordList;

    public ShopfleiListAdater(Context context, List<recordListbean> recordList,String listBtnTxt) {
        this.mContext = context;
        this.listBtnTxt=listBtnTxt;
        this.recordList = recordList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() { return recordList.size(); }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // A row is inflated and its children looked up only when no recycled view is offered;
        // otherwise the saved holder is reused, so each branch below sets both the visible and the
        // gone states to undo a previous record's state.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ipd_activity_shoplist_item, null);
            viewHolder = new ViewHolder();
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            viewHolder.tileTv = (TextView) convertView.findViewById(R.id.tile_tv);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_tile = (TextView) convertView.findViewById(R.id.tv_tile);
            viewHolder.tv_year = (TextView) convertView.findViewById(R.id.tv_year);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tiyan_ll = (LinearLayout) convertView.findViewById(R.id.tiyan_ll);
            viewHolder.morry_ll = (LinearLayout) convertView.findViewById(R.id.morry_ll);
            viewHolder.tv_yunjiaprice = (TextView) convertView.findViewById(R.id.tv_yunjiaprice);
            viewHolder.checkdetail= (TextView) convertView.findViewById(R.id.checkdetail);
            viewHolder.im_tuijinimg=(ImageView) convertView.findViewById(R.id.im_tuijinimg);
            viewHolder.classif_img=(ImageView) convertView.findViewById(R.id.classif_img);
            viewHolder.ll_txt= (LinearLayout) convertView.findViewById(R.id.ll_txt);
            viewHolder.ll_view= convertView.findViewById(R.id.ll_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (!listBtnTxt.equals("")) {
            viewHolder.tiyan_ll.setVisibility(View.VISIBLE);
            viewHolder.morry_ll.setVisibility(View.GONE);
            viewHolder.tv_tile.setText(listBtnTxt);
        }else {
            viewHolder.tiyan_ll.setVisibility(View.GONE);
            viewHolder.morry_ll.setVisibility(View.VISIBLE);
            viewHolder.tv_price.setText("¥"+recordList.get(position).getGoods_current_price());
            viewHolder.tv_yunjiaprice.setText("¥"+recordList.get(position).getGoods_price());
        }
        if(recordList.get(position).isShowTxt()){
            viewHolder.ll_view.setVisibility(View.VISIBLE);
            viewHolder.ll_txt.setVisibility(View.VISIBLE);
            // Turns the record's alpha number into an opacity by dividing by 100 and parsing the
            // text with a trailing f, which parseFloat accepts; for example, 40 gives "0.4f" and
            // an alpha of 0.4.
            float f=Float.parseFloat(recordList.get(position).getAlphaNum()/100.0 + "f");
            viewHolder.ll_view.setAlpha(f);
        }else {
            viewHolder.ll_view.setVisibility(View.GONE);
            viewHolder.ll_txt.setVisibility(View.GONE);
        }
        Glide.with(mContext).load("http://images.example/" + recordList.get(position).getMainPhotoPath()).error(R.mipmap.ipd_zhanwei).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().into(viewHolder.classif_img);
        viewHolder.nameTv.setText(recordList.get(position).getGoods_name());
        viewHolder.checkdetail.setText("["+recordList.get(position).getClassName()+"]");
        // getListTxt must return non-null. An empty string hides the caption line, so a recycled
        // row does not keep old text.
        if(!recordList.get(position).getListTxt().equals("")){
            viewHolder.tileTv.setText(recordList.get(position).getListTxt());
            viewHolder.tileTv.setVisibility(View.VISIBLE);
        }else {
            viewHolder.tileTv.setVisibility(View.GONE);
        }
        viewHolder.tv_name.setText(recordList.get(position).getSummary());
        // Strikes through the original price by OR-ing the flag in, so repeating it on a recycled
        // row changes nothing. It runs in both modes, even though the price block is hidden in
        // button mode.
        viewHolder.tv_yunjiaprice.setPaintFlags(viewHolder.tv_yunjiaprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        return convertView;
    }



    static class ViewHolder {
        GridView grid;
        HorizontalScrollView horizontalScrollView;
        TextView nameTv,tileTv,tv_name,tv_tile,tv_year,tv_price,tv_yunjiaprice,checkdetail;
        ImageView im_tuijinimg,classif_img;
        LinearLayout tiyan_ll,morry_ll,ll_txt;
        View ll_view;
    }
}
