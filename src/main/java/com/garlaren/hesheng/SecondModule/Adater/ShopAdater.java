/*
 * Binds each newGoodsbean to a shop list row. The bean's main goods item fills the names, prices,
 * summary, class label and image. The bean's goods_list goes into a GridView inside a
 * HorizontalScrollView through a ShopGridViewRxAdapter. The grid's width and column count are set
 * here to match that adapter's count, which adds one trailing cell when the list has more than
 * three entries. Taps on the main card or on a grid cell open a detail screen, chosen by the goods
 * jump flag or by which cell was hit.
 */
package com.garlaren.hesheng.SecondModule.Adater;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralroria.dilemu.user.Navigator;
import com.garlaren.hesheng.HappytimeModule.Ipd_happytimeDetailActivity;
import com.garlaren.hesheng.HappytimeModule.Ipd_stairDetailActivity;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.Utils.DensityUtil;
import com.garlaren.hesheng.bean.newGoodsbean;

import java.util.List;

public class ShopAdater extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Row data; each row reads its main goods through getGoods() and its sub-list through
     * getGoods_list(), always by position.
     */
    private List<newGoodsbean> newGoods;

    public ShopAdater(Context mContext, List<newGoodsbean> newGoods) {
        this.mContext = mContext;
        this.newGoods = newGoods;
        this.inflater=LayoutInflater.from(this.mContext);
    }

    @Override
    public int getCount() {
        return newGoods.size();
    }

    /**
     * Returns null here and 0 from getItemId; rows read newGoods by position instead of going
     * through these methods.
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // Children are looked up only when a row is first inflated. A recycled row reuses the
        // ViewHolder stored as its tag, so every visibility, text and listener below must be set
        // again on each call.
        ViewHolder viewHolder=null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ipd_activity_shopfragment_item, null);
            viewHolder = new ViewHolder();
            viewHolder.nameTv=(TextView)convertView.findViewById(R.id.name_tv) ;
            viewHolder.tv_name=(TextView)convertView.findViewById(R.id.tv_name) ;
            viewHolder.tileTv=(TextView)convertView.findViewById(R.id.tile_tv) ;
            viewHolder.fl_kecheng=(FrameLayout)convertView.findViewById(R.id.fl_kecheng);
            viewHolder.tv_context=(TextView)convertView.findViewById(R.id.tv_context) ;
            viewHolder.tv_year=(TextView)convertView.findViewById(R.id.tv_year) ;
            viewHolder.tv_price=(TextView)convertView.findViewById(R.id.tv_price) ;
            viewHolder.tv_yunjiaprice=(TextView)convertView.findViewById(R.id.tv_yunjiaprice);
            viewHolder.checkdetail=(TextView)convertView.findViewById(R.id.checkdetail) ;
            viewHolder.grid=(GridView)convertView.findViewById(R.id.grid);
            viewHolder.im_tuijinimg=(ImageView)convertView.findViewById(R.id.im_tuijinimg);
            viewHolder.classif_img=(ImageView)convertView.findViewById(R.id.classif_img);
            viewHolder.ll_txt=(LinearLayout)convertView.findViewById(R.id.ll_txt);
            viewHolder.ll_view=convertView.findViewById(R.id.ll_view);
            viewHolder.horizontalScrollView=(HorizontalScrollView)convertView.findViewById(R.id.horizontalScrollView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // The ll_view and ll_txt pair is shown only when isShowTxt is true, and is collapsed with
        // GONE otherwise.
        if (newGoods.get(position).getGoods().isShowTxt()==true){
            viewHolder.ll_view.setVisibility(View.VISIBLE);
            viewHolder.ll_txt.setVisibility(View.VISIBLE);
            // The value from getAlphaNum is divided by 100 and turned into text with an "f"
            // suffix, which Float.parseFloat accepts. The parsed float becomes the alpha of
            // ll_view.
            float btag=Float.parseFloat(newGoods.get(position).getGoods().getAlphaNum()/100+"f");
            viewHolder.ll_view.setAlpha(btag);
        }else {
            viewHolder.ll_view.setVisibility(View.GONE);
            viewHolder.ll_txt.setVisibility(View.GONE);
        }


        viewHolder.nameTv.setText(newGoods.get(position).getGoods().getGoods_name());
        viewHolder.tv_name.setText(newGoods.get(position).getGoods().getGoods_name());
        // tv_yunjiaprice carries the store price and is struck through further down; tv_price
        // carries the current price.
        viewHolder.tv_yunjiaprice.setText("¥"+newGoods.get(position).getGoods().getStore_price());
        viewHolder.tv_price.setText("¥"+newGoods.get(position).getGoods().getGoods_current_price());
        // The image path is appended to a fixed host prefix. Glide shows the ipd_zhanwei mipmap if
        // the load fails, caches on disk with the ALL strategy and scales with fitCenter.
        Glide.with(mContext).load("http://images.example/"+newGoods.get(position).getGoods().getMainPhotoPath()).error(R.mipmap.ipd_zhanwei).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().into(viewHolder.classif_img);
        viewHolder.checkdetail.setText("["+newGoods.get(position).getGoods().getClassName()+"]");
        // An empty list text hides tileTv; any other text is shown in it.
        if (!newGoods.get(position).getGoods().getListTxt().equals("")){
            viewHolder.tileTv.setVisibility(View.VISIBLE);
            viewHolder.tileTv.setText(newGoods.get(position).getGoods().getListTxt());
        }else {
            viewHolder.tileTv.setVisibility(View.GONE);
        }

        viewHolder.tv_context.setText(newGoods.get(position).getGoods().getSummary());
        // The strike-through flag is ORed in on every bind, so a recycled row that already has it
        // is left unchanged.
        viewHolder.tv_yunjiaprice.setPaintFlags(viewHolder.tv_yunjiaprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // A new listener replaces the old one on each bind and captures this call's final
        // position, so a recycled row opens the goods it now shows.
        viewHolder.fl_kecheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A jump flag of "0" opens the goods detail screen with type "0" and the goods id.
                // Any other value hands the course id, course name and goods id to
                // Navigator.openCourseSections.
                if (newGoods.get(position).getGoods().getJumpFlag().equals("0")){
                    Intent intent=new Intent(mContext, Ipd_happytimeDetailActivity.class);
                    intent.putExtra("type","0");
                    intent.putExtra("goods_id", newGoods.get(position).getGoods().getId());
                    mContext.startActivity(intent);
                }else {
                    Navigator.openCourseSections(mContext,newGoods.get(position).getGoods().getCourseId(),newGoods.get(position).getGoods().getCourseName(),newGoods.get(position).getGoods().getId());
                }
            }
        });
        // An empty goods_list hides the whole scroll view; otherwise it is shown and the grid is
        // sized to one row of fixed-width columns.
        if (newGoods.get(position).getGoods_list().size()!= 0){
            viewHolder.horizontalScrollView.setVisibility(View.VISIBLE);
            // With more than three items, one extra column is added for the trailing cell that
            // ShopGridViewRxAdapter appends. For example, 5 items give 6 columns and a width of 6
            // × 115dp converted to pixels.
            if (newGoods.get(position).getGoods_list().size()>3){
                viewHolder.horizontalScrollView.setHorizontalScrollBarEnabled(false);
                // The scroll position is reset to the left edge because a recycled row may still
                // be scrolled from earlier content.
                viewHolder.horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_LEFT);
                ViewGroup.LayoutParams param = viewHolder.grid.getLayoutParams();
                int gridviewWidth = DensityUtil.dip2px(mContext,115);
                int totalWidth = (newGoods.get(position).getGoods_list().size()+1)* gridviewWidth;
                param.width = totalWidth;
                viewHolder.grid.setLayoutParams(param);
                viewHolder.grid.setNumColumns((newGoods.get(position).getGoods_list().size()+1));
                // The field is overwritten on every bind; each grid keeps its own adapter through
                // setAdapter.
                adapter=new ShopGridViewRxAdapter(mContext,newGoods.get(position).getGoods_list());
                viewHolder.grid.setAdapter(adapter);
                viewHolder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // An index equal to the list size is the appended trailing cell. It opens
                        // the stair detail screen with the outer bean's class name and id, not a
                        // goods id.
                        if (newGoods.get(position).getGoods_list().size()==i){
                            Intent intent=new Intent(mContext, Ipd_stairDetailActivity.class);
                            intent.putExtra("name",newGoods.get(position).getClassName());
                            intent.putExtra("id",newGoods.get(position).getId());
                            mContext.startActivity(intent);
                        }else {
                            Intent intent=new Intent(mContext, Ipd_happytimeDetailActivity.class);
                            intent.putExtra("type","0");
                            intent.putExtra("goods_id", newGoods.get(position).getGoods_list().get(i).getId());
                            mContext.startActivity(intent);
                        }
                    }
                });
            }else {
                // With one to three items there is no trailing cell, so the column count equals
                // the item count. For example, 3 items give a width of 3 × 115dp.
                viewHolder.horizontalScrollView.setHorizontalScrollBarEnabled(false);
                ViewGroup.LayoutParams param = viewHolder.grid.getLayoutParams();
                int gridviewWidth = DensityUtil.dip2px(mContext,115);
                int totalWidth = (newGoods.get(position).getGoods_list().size())* gridviewWidth;
                param.width = totalWidth;
                viewHolder.grid.setLayoutParams(param);
                viewHolder.grid.setNumColumns((newGoods.get(position).getGoods_list().size()));
                adapter=new ShopGridViewRxAdapter(mContext,newGoods.get(position).getGoods_list());
                viewHolder.grid.setAdapter(adapter);
                viewHolder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Intent intent=new Intent(mContext, Ipd_happytimeDetailActivity.class);
                        intent.putExtra("type","0");
                        intent.putExtra("goods_id", newGoods.get(position).getGoods_list().get(i).getId());
                        mContext.startActivity(intent);

                    }
                });
            }
        }else {
            viewHolder.horizontalScrollView.setVisibility(View.GONE);
        }
        return convertView;
    }
    /**
     * Holds only the grid adapter most recently created by getView; it is not tied to any
     * particular row.
     */
    ShopGridViewRxAdapter adapter;
    /**
     * Caches the child views found once per inflated row, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView nameTv;
        TextView tv_name;
        TextView tileTv;
        FrameLayout fl_kecheng;
        TextView tv_context;
        TextView tv_year;
        TextView tv_price;
        TextView tv_yunjiaprice;
        TextView checkdetail;
        GridView grid;
        ImageView im_tuijinimg;
        ImageView classif_img;
        LinearLayout ll_txt;
        View ll_view;
        HorizontalScrollView horizontalScrollView;
    }
}
