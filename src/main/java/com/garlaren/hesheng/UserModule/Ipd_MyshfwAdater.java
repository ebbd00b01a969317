/*
 * Adapter for a list of orders. Each row shows the order number, the status text, a one-line price
 * summary and an inner list of the order's goods. getView recycles row views through a ViewHolder
 * kept in the view's tag, then binds the recordbean at that position. It builds a fresh
 * Ipd_paydetailAdater for the order's gcs with mode 4, the order id and this adapter's type.
 * Tapping any inner goods row opens Ipd_MyshfwDetailActivity for the whole order, passing the same
 * type and the order id.
 */
package com.garlaren.hesheng.UserModule;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garlaren.hesheng.HappytimeModule.Adater.Ipd_paydetailAdater;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.Utils.Ipd_Mylistview;
import com.garlaren.hesheng.bean.recordbean;

import java.util.ArrayList;
import java.util.List;

public class Ipd_MyshfwAdater extends BaseAdapter {
    private LayoutInflater inflater;

    //判断模式
    private int type;
    private Context mContext;
    private List<recordbean> datainall = new ArrayList<>();

    public Ipd_MyshfwAdater(Context mContext, int type, List<recordbean> list) {
        this.type = type;
        // The caller's list reference is kept, not copied, so changes the caller makes to it
        // appear after notifyDataSetChanged.
        this.datainall = list;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);

    }

    @Override
    public int getCount() {
        return datainall.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position; rows are read from datainall by index instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.ipd_activity_shfw_item, null);
            viewHolder = new ViewHolder();
            viewHolder.orderid = (TextView) view.findViewById(R.id.orderid);
            viewHolder.stuts = (TextView) view.findViewById(R.id.stuts);
            viewHolder.cartList = (Ipd_Mylistview) view.findViewById(R.id.cart_list);
            viewHolder.tvDetial = (TextView) view.findViewById(R.id.tv_detial);
            viewHolder.chakanTv = (TextView) view.findViewById(R.id.chakan_tv);
            viewHolder.redTv = (TextView) view.findViewById(R.id.red_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.orderid.setText("订单号：" + datainall.get(i).getOrder_id());
        viewHolder.stuts.setText(datainall.get(i).getStatus_txt());
        // Example: an order with 3 goods, total 120 and shipping 10 shows 共3件商品   合计：¥120
        // (含运费¥10).
        viewHolder.tvDetial.setText("共" + datainall.get(i).getGcs().size() + "件商品   合计：¥" + datainall.get(i).getTotalPrice() + " (含运费¥" + datainall.get(i).getShip_price() + ")");
        // A new inner adapter is built on every bind, because a recycled row must show the goods
        // of its new position.
        Ipd_paydetailAdater ipd_paydetailAdater = new Ipd_paydetailAdater(mContext, datainall.get(i).getGcs(), 4, datainall.get(i).getId(), type);
        viewHolder.cartList.setAdapter(ipd_paydetailAdater);

        // any goods row opens the detail of the whole order at this position
        viewHolder.cartList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View itemView, int itemPosition, long l) {
                // The listener is replaced on each bind, so the captured i matches the row's
                // current position, not the position it was first created for.
                Intent intent = new Intent(mContext, Ipd_MyshfwDetailActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("id", datainall.get(i).getId());
                mContext.startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Holds the views found once per inflated row, so recycled rows skip findViewById.
     */
    class ViewHolder {
        //订单号
        TextView orderid;
        /**
         * Inner list of the order's goods, given its own adapter on each bind.
         */
        Ipd_Mylistview cartList;
        //订单状态
        TextView stuts;
        //商品信息
        TextView tvDetial;
        //售后进度
        TextView chakanTv;
        //标红显示
        TextView redTv;

    }
}
