/*
 * Binds a list of group-purchase order beans to list rows, reusing each row's inflated views
 * through a holder stored as the view's tag. getView fills the product and price fields from the
 * bean at the given position and derives a status label from its order status code. It then uses
 * the adapter's type, fixed at construction, to choose which of two action buttons show, what they
 * say and what they do. Clicks either open one of two detail activities with a type extra and the
 * order id, or pass the invite and delete actions to the supplied Myorderutil. The list passed in
 * is kept by reference, so getCount and getView see the caller's later changes to it.
 */
package com.garlaren.hesheng.UserModule.Adater;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garlaren.hesheng.HappytimeModule.GroupPurchaseModule.Ipd_mygroupurchaseActivity;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.UserModule.Ipd_MyyichentuanDetailActivity;
import com.garlaren.hesheng.Utils.Myorderutil;
import com.garlaren.hesheng.bean.listHsGroupitembean;

import java.util.ArrayList;
import java.util.List;

public class Ipd_MyguoupAdater extends BaseAdapter {
    /**
     * Rows come from this list; the constructor replaces the initial empty list with its argument.
     */
    private List<listHsGroupitembean> datainall = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Selects the button layout in getView: 0 decides per order status, 1 shows details plus
     * invite, 2 shows only details, and 3 shows delete plus details; other values leave the
     * buttons as the recycled row had them.
     */
    private int type;
    /**
     * Receives the invite and delete actions; the adapter only passes it a row position or an
     * order id.
     */
    Myorderutil myorderutil;
    /**
     * The inflater comes from the same context that later starts the detail activities.
     */
    public Ipd_MyguoupAdater(Context mContext, int type, List<listHsGroupitembean> datainall,Myorderutil myorderutil) {
        this.mContext = mContext;
        this.type=type;
        this.datainall = datainall;
        this.myorderutil=myorderutil;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // The count follows the list directly, so a null list passed to the constructor fails
        // here.
        return datainall.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }


    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // Child views are inflated and looked up only for a new row; a recycled row takes its
        // holder from the tag set below.
        if (view == null) {
            view = inflater.inflate(R.layout.ipd_activity_mygroupitem, null);
            holder = new ViewHolder();
            holder.stuts = view.findViewById(R.id.stuts);
            holder.orderid = view.findViewById(R.id.orderid);
            holder.cartPhoto =  view.findViewById(R.id.cart_photo);
            holder.cartMorry =  view.findViewById(R.id.cart_morry);
            holder.cartNum =  view.findViewById(R.id.cart_num);
            holder.cartName =  view.findViewById(R.id.cart_name);
            holder.cartCotext = view.findViewById(R.id.cart_cotext);
            holder.tvDetial = view.findViewById(R.id.tv_detial);
            holder.chakanTv = view.findViewById(R.id.chakan_tv);
            holder.redTv = view.findViewById(R.id.red_tv);
            // Saves the second button's layout text colors and background before any bind changes
            // them. Other branches paint it with a fixed gray color and image, so the type 0, code
            // "21" branch needs these values to restore the original look on a recycled row.
            holder.redTextColors = holder.redTv.getTextColors();
            holder.redBackground = holder.redTv.getBackground();
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.cartName.setText(datainall.get(position).getGoods_name());
        // Price and quantity get a yuan sign and an "x" prefix.
        holder.cartMorry.setText("¥"+datainall.get(position).getPrice());
        holder.cartCotext.setText(datainall.get(position).getSpec_info());
        holder.cartNum.setText("x"+datainall.get(position).getGoodsCount());
        // Loads the product photo by appending the bean's main photo path to a fixed base address,
        // caches it on disk and shows the placeholder image if loading fails.
        Glide.with(mContext)
                .load("http://app-images.example/" + datainall.get(position).getMainPhotoPath())
                .error(R.mipmap.ipd_zhanwei)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .into(holder.cartPhoto);
        // Builds the summary line from goods count, total and shipping; count 2, total 30 and
        // shipping 5 give 共2件商品   合计：¥30 (含运费¥5).
        holder.tvDetial.setText("共"+datainall.get(position).getGoodsCount()+"件商品"
                +"   合计：¥"+datainall.get(position).getTotalPrice()
                +" (含运费¥" + datainall.get(position).getShip_price() + ")");
        holder.orderid.setText("订单号："+datainall.get(position).getOrder_id());
        // Sets the status label: code "21" reads as awaiting group formation, "10" and "22" read
        // as group purchase failed, and any other code reads as group purchase succeeded. A null
        // status throws here.
        if(datainall.get(position).getOrder_status().equals("10")||datainall.get(position).getOrder_status().equals("21")||datainall.get(position).getOrder_status().equals("22")){

            if(datainall.get(position).getOrder_status().equals("21")){
                holder.stuts.setText("待成团");
            }else{
                holder.stuts.setText("拼团失败");
            }

        }else{
            holder.stuts.setText("拼团成功");
        }
        // Type 0 repeats the status split to pick the buttons, so the same three codes decide both
        // the label and the actions.
        if(type==0){
            if(datainall.get(position).getOrder_status().equals("10")||datainall.get(position).getOrder_status().equals("21")||datainall.get(position).getOrder_status().equals("22")){
              // For "21" the first button opens the group purchase activity and the second invites
              // friends. The colors are restored because this row view may have been grayed by an
              // earlier bind.
              if( datainall.get(position).getOrder_status().equals("21")){
                  holder.chakanTv.setVisibility(View.VISIBLE);
                  holder.redTv.setVisibility(View.VISIBLE);
                  holder.chakanTv.setText("查看详情");
                  holder.redTv.setText("邀请好友");
                  holder.redTv.setTextColor(holder.redTextColors);
                  holder.redTv.setBackgroundDrawable(holder.redBackground);
                  // Listeners are reassigned on every bind, so each one captures the current
                  // position and replaces the listener left by a recycled row.
                  holder.chakanTv.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View view) {
                          Intent intent=new Intent(mContext, Ipd_mygroupurchaseActivity.class);
                          intent.putExtra("type","1");
                          intent.putExtra("order_id",datainall.get(position).getOrder_id());
                          mContext.startActivity(intent);
                      }
                  });
                  holder.redTv.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View view) {
                          // The invite action passes the row position as a string, not the order
                          // id.
                          myorderutil.tixorder(position+"");

                      }
                  });
              }else{
                  // For "10" and "22" the first button deletes the order, and the gray second
                  // button opens the finished-group detail screen with type "1".
                  holder.chakanTv.setVisibility(View.VISIBLE);
                  holder.redTv.setVisibility(View.VISIBLE);
                  holder.chakanTv.setText("删除订单");
                  holder.redTv.setText("查看详情");
                  holder.redTv.setTextColor(0xff666666);
                  holder.redTv.setBackgroundResource(R.mipmap.ipd_myoderhuise);
                  holder.redTv.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View view) {
                          Intent intent=new Intent(mContext, Ipd_MyyichentuanDetailActivity.class);
                          intent.putExtra("type","1");
                          intent.putExtra("order_id",datainall.get(position).getOrder_id());
                          mContext.startActivity(intent);
                      }
                  });
                  holder.chakanTv.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View view) {
                          // Passes the order id, a fixed 1 and the row position to the delete
                          // action.
                          myorderutil.Deleorder(datainall.get(position).getOrder_id(),1,position);
                      }
                  });
              }
            }else{
                // Any other status hides the first button and leaves only the gray details button,
                // which sends type "0".
                holder.chakanTv.setVisibility(View.GONE);
                holder.redTv.setVisibility(View.VISIBLE);
                holder.redTv.setText("查看详情");
                holder.redTv.setTextColor(0xff666666);
                holder.redTv.setBackgroundResource(R.mipmap.ipd_myoderhuise);
                holder.redTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(mContext, Ipd_MyyichentuanDetailActivity.class);
                        intent.putExtra("type","0");
                        intent.putExtra("order_id",datainall.get(position).getOrder_id());
                        mContext.startActivity(intent);
                    }
                });

            }
        }else if(type==1){
            // Type 1 gives every row the same buttons as the type 0, code "21" case, whatever its
            // status.
            holder.chakanTv.setVisibility(View.VISIBLE);
            holder.redTv.setVisibility(View.VISIBLE);
            holder.chakanTv.setText("查看详情");
            holder.redTv.setText("邀请好友");
            holder.redTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myorderutil.tixorder(position+"");
                }
            });
            holder.chakanTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(mContext, Ipd_mygroupurchaseActivity.class);
                    intent.putExtra("type","1");
                    intent.putExtra("order_id",datainall.get(position).getOrder_id());
                    mContext.startActivity(intent);
                }
            });
        }else if(type==2){
            // Type 2 matches type 0's fallback: a single gray details button that sends type "0".
            holder.chakanTv.setVisibility(View.GONE);
            holder.redTv.setVisibility(View.VISIBLE);
            holder.redTv.setText("查看详情");
            holder.redTv.setTextColor(0xff666666);
            holder.redTv.setBackgroundResource(R.mipmap.ipd_myoderhuise);
            holder.redTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(mContext, Ipd_MyyichentuanDetailActivity.class);
                    intent.putExtra("type","0");
                    intent.putExtra("order_id",datainall.get(position).getOrder_id());
                    mContext.startActivity(intent);
                }
            });

        }else if(type==3){
            // Type 3 gives every row the type 0 "10"/"22" layout: delete plus a gray details
            // button that sends type "1".
            holder.chakanTv.setVisibility(View.VISIBLE);
            holder.redTv.setVisibility(View.VISIBLE);
            holder.chakanTv.setText("删除订单");
            holder.redTv.setText("查看详情");
            holder.redTv.setTextColor(0xff666666);
            holder.redTv.setBackgroundResource(R.mipmap.ipd_myoderhuise);
            holder.redTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(mContext, Ipd_MyyichentuanDetailActivity.class);
                    intent.putExtra("type","1");
                    intent.putExtra("order_id",datainall.get(position).getOrder_id());
                    mContext.startActivity(intent);
                }
            });
            holder.chakanTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myorderutil.Deleorder(datainall.get(position).getOrder_id(),1,position);
                }
            });
        }
        return view;
    }

    /**
     * Caches the child views, along with the second button's original colors and background. A
     * recycled row can then skip findViewById and still restore that button's look.
     */
    class ViewHolder {
        TextView stuts,orderid,cartMorry,cartNum,cartName,cartCotext,tvDetial,chakanTv,redTv;
        ImageView cartPhoto;
        ColorStateList redTextColors;
        Drawable redBackground;

    }
}
