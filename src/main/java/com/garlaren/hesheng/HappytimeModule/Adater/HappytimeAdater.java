/*
 * Builds the rows of a category list from newGoodsbean items. Each row shows one featured goods
 * (class name, name, photo) above a horizontal strip of related goods. For each row, getView sizes
 * an inner GridView to one 115dp column per goods, adding a trailing column when there are more
 * than three to match HappyGridViewAdapter's extra cell. It then gives the grid a fresh
 * HappyGridViewAdapter. Grid clicks open the goods detail screen with type "0" and the goods id,
 * and the trailing cell opens the category screen. The featured goods' detail link opens either
 * the detail screen or Navigator's course sections, depending on its jump flag.
 */
package com.garlaren.hesheng.HappytimeModule.Adater;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralroria.dilemu.user.Navigator;
import com.garlaren.hesheng.HappytimeModule.Ipd_happytimeDetailActivity;
import com.garlaren.hesheng.HappytimeModule.Ipd_stairDetailActivity;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.Tool.GlobalParams;
import com.garlaren.hesheng.Utils.DensityUtil;
import com.garlaren.hesheng.bean.CityItem;
import com.garlaren.hesheng.bean.goodslistbean;
import com.garlaren.hesheng.bean.newGoodsbean;

import java.util.ArrayList;
import java.util.List;

public class HappytimeAdater extends BaseAdapter {

    private Context mContext;
    /**
     * Only compared with -1 at the end of getView, to show or hide the recommend badge on every
     * row.
     */
    private int type;
    /**
     * Holds the grid adapter of the most recently bound row; each getView call replaces it.
     */
    HappyGridViewAdapter adapter;
    List<String> banner = new ArrayList<>();
    private List<goodslistbean> goods_list = new ArrayList<>();
    private List<goodslistbean> goods_listgv = new ArrayList<>();
    private List<newGoodsbean> classifylvitem = new ArrayList<>();
    private LayoutInflater inflater;
    List<CityItem> cityList;
    private float mDownX;
    private boolean mCanScroll = true;

    public HappytimeAdater(Context context, int type, List<newGoodsbean> classifylvitem) {
        mContext = context;
        this.type = type;
        this.classifylvitem = classifylvitem;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return classifylvitem.size();
    }

    /**
     * getItem returns null and getItemId 0 for every row, so row data has to be read from
     * classifylvitem, not through the adapter.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ipd_activity_happytime_item, null);
            holder = new ViewHolder();
            holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.tileTv = (TextView) convertView.findViewById(R.id.tile_tv);
            holder.checkdetail = (TextView) convertView.findViewById(R.id.checkdetail);
            holder.grid = (GridView) convertView.findViewById(R.id.grid);
            holder.im_tuijinimg = (ImageView) convertView.findViewById(R.id.im_tuijinimg);
            holder.classif_img = (ImageView) convertView.findViewById(R.id.classif_img);
            holder.horizontalScrollView = (HorizontalScrollView) convertView.findViewById(R.id.horizontalScrollView);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        if (classifylvitem != null) {
            holder.tileTv.setText(classifylvitem.get(position).getGoods().getClassName());
            holder.nameTv.setText(classifylvitem.get(position).getGoods().getGoods_name());
            GlobalParams.load(mContext, classifylvitem.get(position).getGoods().getMainPhotoPath(), holder.classif_img);
            //点击查看详情
            holder.checkdetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The jump flag is compared as the string "0": "0" opens the in-app detail
                    // screen with the goods id. Any other value passes the course id, course name
                    // and goods id to Navigator.openCourseSections.
                    if (classifylvitem.get(position).getGoods().getJumpFlag().equals("0")) {
                        Intent intent = new Intent(mContext, Ipd_happytimeDetailActivity.class);
                        intent.putExtra("type", "0");
                        intent.putExtra("goods_id", classifylvitem.get(position).getGoods().getId());
                        mContext.startActivity(intent);
                    } else {
                        Navigator.openCourseSections(mContext, classifylvitem.get(position).getGoods().getCourseId(),
                                classifylvitem.get(position).getGoods().getCourseName(),
                                classifylvitem.get(position).getGoods().getId());
                    }
                }
            });
        }

        // More than three goods: the grid gets one column more than there are goods, for the
        // trailing cell HappyGridViewAdapter adds. Example: 5 goods give 6 columns, and the width
        // is 6 × 115dp in pixels.
        if (classifylvitem.get(position).getGoods_list().size() > 3) {
            holder.horizontalScrollView.setHorizontalScrollBarEnabled(false);
            // fullScroll(FOCUS_LEFT) moves the strip back to its left edge, so a recycled row does
            // not start at the previous row's scroll offset.
            holder.horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_LEFT);//滚动到最左边
            ViewGroup.LayoutParams layoutParams = holder.grid.getLayoutParams();
            int itemWidth = DensityUtil.dip2px(mContext, 115);
            // The width is set explicitly to columns × item width, so every column sits on one
            // line inside the HorizontalScrollView and the strip scrolls, rather than the grid
            // fitting to the screen width.
            layoutParams.width = (classifylvitem.get(position).getGoods_list().size() + 1) * itemWidth;
            holder.grid.setLayoutParams(layoutParams);
            holder.grid.setNumColumns(classifylvitem.get(position).getGoods_list().size() + 1);
            adapter = new HappyGridViewAdapter(mContext, classifylvitem.get(position).getGoods_list());
            holder.grid.setAdapter(adapter);
            holder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // An index equal to the goods count is the trailing cell; it opens the
                    // category screen with this row's class name and id instead of a goods detail.
                    if (classifylvitem.get(position).getGoods_list().size() == i) {
                        Intent intent = new Intent(mContext, Ipd_stairDetailActivity.class);
                        intent.putExtra("name", classifylvitem.get(position).getClassName());
                        intent.putExtra("id", classifylvitem.get(position).getId());
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, Ipd_happytimeDetailActivity.class);
                        intent.putExtra("type", "0");
                        intent.putExtra("goods_id", classifylvitem.get(position).getGoods_list().get(i).getId());
                        mContext.startActivity(intent);
                    }
                }
            });
        } else {
            // Three or fewer goods: exactly one column per goods and no trailing cell. Example: 2
            // goods give 2 columns, 230dp wide.
            holder.horizontalScrollView.setHorizontalScrollBarEnabled(false);
            ViewGroup.LayoutParams layoutParams = holder.grid.getLayoutParams();
            int itemWidth = DensityUtil.dip2px(mContext, 115);
            layoutParams.width = classifylvitem.get(position).getGoods_list().size() * itemWidth;
            holder.grid.setLayoutParams(layoutParams);
            holder.grid.setNumColumns(classifylvitem.get(position).getGoods_list().size());
            adapter = new HappyGridViewAdapter(mContext, classifylvitem.get(position).getGoods_list());
            holder.grid.setAdapter(adapter);
            // With no trailing cell, every index i maps straight to an entry of goods_list.
            holder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intent = new Intent(mContext, Ipd_happytimeDetailActivity.class);
                    intent.putExtra("type", "0");
                    intent.putExtra("goods_id", classifylvitem.get(position).getGoods_list().get(i).getId());
                    mContext.startActivity(intent);
                }
            });

        }


        // Both branches set the visibility because rows are recycled; without the else, a badge
        // shown for one row would stay on the next.
        if (type == -1) {
            holder.im_tuijinimg.setVisibility(View.VISIBLE);

        } else {
            holder.im_tuijinimg.setVisibility(View.GONE);

        }
        return convertView;
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    static class ViewHolder {

        TextView nameTv, tileTv, checkdetail;
        GridView grid;
        ImageView im_tuijinimg, classif_img;
        HorizontalScrollView horizontalScrollView;


    }

}
