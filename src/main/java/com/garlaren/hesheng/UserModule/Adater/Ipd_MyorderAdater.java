/*
 * Binds a list of order records into rows, each showing the order number, status text, a summary
 * line, a nested list of the order's goods and up to three action buttons. The int type given to
 * the constructor or to setdata picks one button set for a whole tab. In tab 0 the set is instead
 * chosen per row from the order's status code, reusing the same four layouts. Buttons either start
 * another screen with the order id as an extra, or call the shared Myorderutil with the id, an
 * action code and the row position. Rows are recycled, so getView re-sets every text, visibility
 * and listener on each call.
 */
package com.garlaren.hesheng.UserModule.Adater;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garlaren.hesheng.HappytimeModule.Adater.Ipd_paydetailAdater;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.UserModule.Ipd_MyorderDetailActivity;
import com.garlaren.hesheng.UserModule.Ipd_OrderpayActivity;
import com.garlaren.hesheng.UserModule.Ipd_ckwuliuActivity;
import com.garlaren.hesheng.UserModule.Ipd_delayshActivity;
import com.garlaren.hesheng.UserModule.Ipd_issueevaluateActivity;
import com.garlaren.hesheng.Utils.Ipd_Mylistview;
import com.garlaren.hesheng.Utils.Myorderutil;
import com.garlaren.hesheng.bean.goodcartbean;
import com.garlaren.hesheng.bean.recordbean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Ipd_MyorderAdater extends BaseAdapter {
    /**
     * Besides choosing the button set in getView, this value is passed to the nested goods adapter
     * and sent as the type extra to the order detail screen.
     */
    private int type; //0 全部 1 待付款 2 待发货 3 待收货 4 待评价
    private List<recordbean> datainall = new ArrayList<>();

    private Context mContext;

    private LayoutInflater inflater;
    /**
     * One instance serves every row: it receives the cancel, confirm-receipt and delete actions
     * (codes 1, 2 and 3) and the shipping reminder.
     */
    Myorderutil myorderutil;
    /**
     * Scratch buffer for the pay buttons, shared by all rows; each pay click resets it to empty
     * before building, so ids from an earlier tap never carry into the next.
     */
    private String shop_ids = "";

    /**
     * Keeps the caller's list by reference rather than copying it, so later changes to that list
     * show up once the view is told to rebind.
     */
    public Ipd_MyorderAdater(Context mContext, int type, List<recordbean> data, Myorderutil myorderutil) {
        this.mContext = mContext;
        this.type=type;
        this.datainall = data;
        this.myorderutil = myorderutil;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Swaps the tab and the list together, then asks the list view to rebind, so every visible row
     * is redrawn with the new button set.
     */
    public void setdata(int type,List<recordbean> data){

        this.type = type;

        this.datainall = data;

        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return datainall.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // The row layout is inflated once and its child views cached in a ViewHolder tag; a
        // recycled row skips the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ipd_activity_order_item, null);
            holder = new ViewHolder();
            holder.orderNum = (TextView) convertView.findViewById(R.id.order_num);
            holder.tvFlag = (TextView) convertView.findViewById(R.id.tv_flag);
            holder.cartList = (Ipd_Mylistview) convertView.findViewById(R.id.cart_list);
            holder.tvDetial = (TextView) convertView.findViewById(R.id.tv_detial);
            holder.orderTv = (TextView) convertView.findViewById(R.id.order_tv);
            holder.chakanTv = (TextView) convertView.findViewById(R.id.chakan_tv);
            holder.ll_ock = (LinearLayout) convertView.findViewById(R.id.ll_ock);
            holder.redTv = (TextView) convertView.findViewById(R.id.red_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Tab 0 picks buttons per row by status code: "10" matches tab 1 (cancel, pay), "20" tab 2
        // (remind shipping), "30" tab 3 (extend, logistics, confirm), "40" tab 4 (delete,
        // logistics, review), and any other code hides all three buttons.
        if (type==0){
            if (datainall.get(position).getOrder_status().equals("10")){
                holder.orderTv.setVisibility(View.GONE);
                holder.chakanTv.setVisibility(View.VISIBLE);
                holder.chakanTv.setText("取消订单");
                holder.redTv.setVisibility(View.VISIBLE);
                holder.redTv.setText("去付款");
                // Each listener captures the position of this bind; when a recycled row is bound
                // again the listener is replaced, so a click acts on the order the row now shows.
                holder.chakanTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Code 1 is sent from the cancel-order button, 2 from confirm receipt and
                        // 3 from delete order.
                        myorderutil.Deleorder(datainall.get(position).getId(),1,position);
                    }
                });
                holder.redTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shop_ids="";
                        // Collects the goods ids of the tapped order only.
                        for (int j = 0; j < datainall.get(position).getGcs().size(); j++) {
                            String id = datainall.get(position).getGcs().get(j).getGoods().getId();
                            // For an order whose goods ids are 5 and 8 the loop builds "5,8,".
                            shop_ids = shop_ids + id + ",";
                        }
                        Intent intent = new Intent(mContext, Ipd_OrderpayActivity.class);
                        intent.putExtra("id", datainall.get(position).getId());
                        intent.putExtra("order_id", datainall.get(position).getOrder_id());
                        // Cutting the last character removes the trailing comma ("5,8," becomes
                        // "5,8"), so this relies on the order having at least one goods entry.
                        intent.putExtra("shop_ids", shop_ids.substring(0, shop_ids.length() - 1));
                        intent.putExtra("flag", "2");
                        mContext.startActivity(intent);
                    }
                });


            }else if(datainall.get(position).getOrder_status().equals("20")){
                holder.orderTv.setVisibility(View.GONE);
                // The cancel text is set but the button stays hidden, so for this status only the
                // remind-shipping button is visible.
                holder.chakanTv.setVisibility(View.GONE);
                holder.chakanTv.setText("取消订单");
                holder.redTv.setVisibility(View.VISIBLE);
                holder.redTv.setText("提醒发货");
                holder.redTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myorderutil.tixorder(datainall.get(position).getId());
                    }
                });
            }else if(datainall.get(position).getOrder_status().equals("30")){

                holder.orderTv.setVisibility(View.VISIBLE);
                holder.orderTv.setText("延长收货");
                holder.chakanTv.setVisibility(View.VISIBLE);
                holder.chakanTv.setText("查看物流");
                holder.redTv.setVisibility(View.VISIBLE);
                holder.redTv.setText("确认收货");
                holder.orderTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The extend screen opens only when delay_flag is exactly "0"; any other
                        // value shows a short toast saying the item cannot be extended.
                        if (datainall.get(position).getDelay_flag().equals("0")){
                            Intent intent = new Intent(mContext, Ipd_delayshActivity.class);
                            intent.putExtra("id", datainall.get(position).getId());
                            mContext.startActivity(intent);
                        }else {
                            Toast.makeText(mContext, "该商品不可延长", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                holder.chakanTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, Ipd_ckwuliuActivity.class);
                        intent.putExtra("id", datainall.get(position).getId());
                        mContext.startActivity(intent);
                    }
                });
                holder.redTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myorderutil.Deleorder(datainall.get(position).getId(),2,position);
                    }
                });
            }else if(datainall.get(position).getOrder_status().equals("40")){
                holder.orderTv.setVisibility(View.VISIBLE);
                holder.orderTv.setText("删除订单");
                holder.chakanTv.setVisibility(View.VISIBLE);
                holder.chakanTv.setText("查看物流");
                holder.redTv.setVisibility(View.VISIBLE);
                holder.redTv.setText("去评价");
                holder.chakanTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, Ipd_ckwuliuActivity.class);
                        intent.putExtra("id", datainall.get(position).getId());
                        mContext.startActivity(intent);
                    }
                });
                holder.redTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, Ipd_issueevaluateActivity.class);
                        intent.putExtra("id", datainall.get(position).getId());
                        // The goods list is cast to Serializable for the extra, so the list
                        // returned by getGcs must be serializable or the cast fails when the
                        // button is tapped.
                        intent.putExtra("shopdetail", (Serializable) datainall.get(position).getGcs());
                        mContext.startActivity(intent);
                    }
                });
                holder.orderTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myorderutil.Deleorder(datainall.get(position).getId(),3,position);
                    }
                });
            }else{
                // Hidden buttons may keep listeners from a recycled row, but views set to GONE
                // receive no clicks.
                holder.orderTv.setVisibility(View.GONE);
                holder.chakanTv.setVisibility(View.GONE);
                holder.redTv.setVisibility(View.GONE);
            }
        }else if(type==1){
            // Tab 1 shows the cancel and pay layout for every row without checking the row's
            // status code.
            holder.orderTv.setVisibility(View.GONE);
            holder.chakanTv.setVisibility(View.VISIBLE);
            holder.chakanTv.setText("取消订单");
            holder.redTv.setVisibility(View.VISIBLE);
            holder.redTv.setText("去付款");
            holder.chakanTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myorderutil.Deleorder(datainall.get(position).getId(),1,position);
                }
            });
            holder.redTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same build as the "all" tab: ids from the tapped order, comma-joined, last
                    // comma cut off.
                    shop_ids="";
                    for (int j = 0; j < datainall.get(position).getGcs().size(); j++) {
                        String id = datainall.get(position).getGcs().get(j).getGoods().getId();
                        shop_ids = shop_ids + id + ",";
                    }
                    Intent intent = new Intent(mContext, Ipd_OrderpayActivity.class);
                    intent.putExtra("id", datainall.get(position).getId());
                    intent.putExtra("order_id", datainall.get(position).getOrder_id());
                    intent.putExtra("shop_ids", shop_ids.substring(0, shop_ids.length() - 1));
                    intent.putExtra("flag", "2");
                    mContext.startActivity(intent);
                }
            });
        }else if(type==2){

            // Tab 2 leaves only the remind-shipping button visible, as for status "20" in tab 0.
            holder.orderTv.setVisibility(View.GONE);
            holder.chakanTv.setVisibility(View.GONE);
            holder.chakanTv.setText("取消订单");
            holder.redTv.setVisibility(View.VISIBLE);
            holder.redTv.setText("提醒发货");
            holder.redTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myorderutil.tixorder(datainall.get(position).getId());
                }
            });
        }else if(type==3){
            // Tab 3 repeats the status "30" layout for every row: the same delay_flag check,
            // logistics screen and confirm code 2.
            holder.orderTv.setVisibility(View.VISIBLE);
            holder.orderTv.setText("延长收货");
            holder.chakanTv.setVisibility(View.VISIBLE);
            holder.chakanTv.setText("查看物流");
            holder.redTv.setVisibility(View.VISIBLE);
            holder.redTv.setText("确认收货");
            holder.orderTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (datainall.get(position).getDelay_flag().equals("0")){
                        Intent intent = new Intent(mContext, Ipd_delayshActivity.class);
                        intent.putExtra("id", datainall.get(position).getId());
                        mContext.startActivity(intent);
                    }else {
                        Toast.makeText(mContext, "该商品不可延长", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            holder.chakanTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, Ipd_ckwuliuActivity.class);
                    intent.putExtra("id", datainall.get(position).getId());
                    mContext.startActivity(intent);
                }
            });
            holder.redTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myorderutil.Deleorder(datainall.get(position).getId(),2,position);
                }
            });
        }else if(type==4){
            holder.orderTv.setVisibility(View.VISIBLE);
            holder.orderTv.setText("删除订单");
            holder.chakanTv.setVisibility(View.VISIBLE);
            holder.chakanTv.setText("查看物流");
            holder.redTv.setVisibility(View.VISIBLE);
            holder.redTv.setText("去评价");
            holder.chakanTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, Ipd_ckwuliuActivity.class);
                    intent.putExtra("id", datainall.get(position).getId());
                    mContext.startActivity(intent);
                }
            });
            holder.redTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, Ipd_issueevaluateActivity.class);
                    intent.putExtra("id", datainall.get(position).getId());
                    intent.putExtra("shopdetail", (Serializable) datainall.get(position).getGcs());
                    mContext.startActivity(intent);
                }
            });
            holder.orderTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myorderutil.Deleorder(datainall.get(position).getId(),3,position);
                }
            });
        }

        // These header and summary texts are set for every row whatever the tab, after the buttons
        // are configured.
        holder.orderNum.setText("订单号：" + datainall.get(position).getOrder_id());
        holder.tvFlag.setText(datainall.get(position).getStatus_txt());
        // With 2 goods, total 99 and shipping 10 this reads "共2件商品   合计：¥99 (含运费¥10)"; the values
        // are joined as returned, without number formatting.
        holder.tvDetial.setText("共" + datainall.get(position).getGcs().size() + "件商品 " + "  合计：¥" + datainall.get(position).getTotalPrice() + " (含运费¥" + datainall.get(position).getShip_price() + ")");

        // goodsCart is overwritten on each bind only to pass this row's goods to the nested
        // adapter; afterwards it holds the goods of the last row bound.
        goodsCart = datainall.get(position).getGcs();
        // A new nested adapter is built on every bind, so a recycled row's inner list always shows
        // this order's goods; 2, the order id and the tab are passed through unchanged.
        Ipd_paydetailAdater paydetailAdater = new Ipd_paydetailAdater(mContext, goodsCart, 2, datainall.get(position).getId(),type);
        holder.cartList.setAdapter(paydetailAdater);
        // Tapping any goods line opens the detail screen for the whole order; only the tab and
        // order id are sent, not the tapped index p.
        holder.cartList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
                Intent intent = new Intent(mContext, Ipd_MyorderDetailActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("id", datainall.get(position).getId());
                mContext.startActivity(intent);
            }
        });


        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter; one instance lives in each row's tag.
     */
    static class ViewHolder {
        public LinearLayout ll_ock;
        public TextView redTv;
        public TextView orderTv;
        public TextView chakanTv;
        public TextView tvFlag;
        public TextView orderNum;
        public TextView tvDetial;
        public Ipd_Mylistview cartList;

    }

    private List<goodcartbean> goodsCart;
}
