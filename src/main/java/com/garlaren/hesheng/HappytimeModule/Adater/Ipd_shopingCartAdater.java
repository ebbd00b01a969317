/*
 * Binds the caller's list of cart entries to list rows and reports row actions back through a
 * goodscart_interfact callback. getView fills each row with the goods name, spec text, state text,
 * a two-decimal price, a type badge, a photo and the quantity, and wires the row's delete icon,
 * checkbox and plus/minus buttons. The plus and minus buttons share the adapter's own onClick,
 * which finds the row's bean and quantity view through a tag array that getView attaches. The
 * field keeps the same list object the caller passed in, so changes the caller makes to it appear
 * after the caller notifies the adapter.
 */
package com.garlaren.hesheng.HappytimeModule.Adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.Tool.goodscart_interfact;
import com.garlaren.hesheng.bean.goodcartbean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class Ipd_shopingCartAdater extends BaseAdapter implements View.OnClickListener {

    private Context mContext;

    /**
     * The empty list here is only a starting value; the constructor always replaces it with the
     * caller's list.
     */
    private List<goodcartbean> cartlist = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Receives the remove, quantity-change and total-recompute callbacks sent from the rows.
     */
    goodscart_interfact goodcart;
    public Ipd_shopingCartAdater(Context mContext, List<goodcartbean> cartlist,goodscart_interfact goodcart) {
        this.mContext = mContext;
        this.cartlist = cartlist;
        this.goodcart = goodcart;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return cartlist.size();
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
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ipd_activity_shopingcart_lvitem, null);
            viewHolder = new ViewHolder();
            viewHolder.cbAgree1 = (CheckBox) convertView
                    .findViewById(R.id.cb_agree1);
            viewHolder.cartPhoto = (ImageView) convertView.findViewById(R.id.cart_photo);
            viewHolder.cartName = (TextView) convertView.findViewById(R.id.cart_name);
            viewHolder.cart_cotext2 = (TextView) convertView.findViewById(R.id.cart_cotext2);
            viewHolder.cartCotext = (TextView) convertView.findViewById(R.id.cart_cotext);
            viewHolder.shotype = (TextView) convertView.findViewById(R.id.shotype);
            viewHolder.cartPrice = (TextView) convertView.findViewById(R.id.cart_price);
            viewHolder.test = (TextView) convertView.findViewById(R.id.test);
            viewHolder.jian = (ImageView) convertView.findViewById(R.id.jian);
            viewHolder.add = (ImageView) convertView.findViewById(R.id.add);
            viewHolder.cartDelete = (ImageView) convertView.findViewById(R.id.cart_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Row content is rewritten on every call because a recycled convertView still shows the
        // values of the row it last held.
        viewHolder.cartName.setText(cartlist.get(position).getGoods().getGoods_name());
        viewHolder.cartCotext.setText(cartlist.get(position).getSpec_info());
        viewHolder.cart_cotext2.setText(cartlist.get(position).getState_desc());
        // The integer part of "#.00" is optional and the fraction always has two digits, so 12.5
        // shows as "12.50" and 0.5 as ".50"; getPrice must parse as a double or parseDouble throws
        // NumberFormatException.
        DecimalFormat decimalFormat=new DecimalFormat("#.00");//保留两位小数点
        double p = Double.parseDouble(cartlist.get(position).getPrice());
        viewHolder.cartPrice.setText("¥" + decimalFormat.format(p));
        // The off-shelf label takes priority over the cart type. Otherwise an empty cart_type
        // hides the badge, "combin" and "special" pick their own labels, and any other non-empty
        // value gets the group-buy label.
        if (cartlist.get(position).getDeleteStatus().equals("true")) {
            viewHolder.shotype.setVisibility(View.VISIBLE);
            viewHolder.shotype.setText("已下架");
        } else {
            if (cartlist.get(position).getCart_type().equals("")) {
                viewHolder.shotype.setVisibility(View.GONE);
            } else {
                viewHolder.shotype.setVisibility(View.VISIBLE);
                if (cartlist.get(position).getCart_type().equals("combin")) {
                    viewHolder.shotype.setText("组合商品");
                } else {
                    if (cartlist.get(position).getCart_type().equals("special")) {
                        viewHolder.shotype.setText("特卖商品");
                    } else {
                        viewHolder.shotype.setText("团购商品");
                    }
                }
            }
        }

        // The photo URL is a fixed host prefix followed by the goods' main photo path, and a
        // placeholder mipmap is shown if loading fails.
        Glide.with(mContext)
                .load("http://images.example/" + cartlist.get(position).getGoods().getMainPhotoPath())
                .error(R.mipmap.ipd_zhanwei)//加载失败的时候显示
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .into(viewHolder.cartPhoto);
        // The quantity is stored on the bean as a String, so setText receives the text itself
        // rather than an int resource id.
        viewHolder.test.setText(cartlist.get(position).getCount());
        viewHolder.cartDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Passes both the entry id and the row position; removing the entry and refreshing
              // the list is left to the callback owner.
              goodcart.remove_goods(cartlist.get(position).getId(),position);
            }
        });
        // Slot order is fixed: [0] the bean and [1] the quantity TextView are read back by onClick
        // through these indexes, and [2] holds the price TextView.
        Object[] baojia = new Object[3];
        baojia[0] = cartlist.get(position);
        baojia[1] = viewHolder.test;
        baojia[2] = viewHolder.cartPrice;
        //给每个位置的加号，和减号上设置个tag。把bean，商品加的数量，商品加的总价传过去。
        viewHolder.jian.setTag(baojia);
        viewHolder.add.setTag(baojia);
        viewHolder.jian.setOnClickListener(this);
        viewHolder.add.setOnClickListener(this);
        // 复用的view上还挂着旧位置的监听，先去掉再设置勾选状态
        viewHolder.cbAgree1.setOnCheckedChangeListener(null);
        viewHolder.cbAgree1.setChecked(cartlist.get(position).istrue());
        viewHolder.cbAgree1
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // The checked state is stored on the bean, so a recycled row restores it
                        // from the bean, and each toggle asks the callback to recompute the total.
                        cartlist.get(position).setIstrue(isChecked);
                        goodcart.goods_price();

                    }
                });

        return convertView;
    }

    /**
     * For either button, addNum or subNum on the bean returns the new count. That count is written
     * back to the bean as a string, shown in the row's quantity view, and sent to goods_count
     * together with the entry id.
     */
    @Override
    public void onClick(View v) {
        //添加商品
        if (v.getId() == R.id.add) {
            //给按钮设置了标记，把数量，bean，价格和UI传到Adapter
            Object[] infoObject = (Object[]) v.getTag();
            goodcartbean bean = (goodcartbean) infoObject[0];
            int count = bean.addNum();
            bean.setCount(count + "");

            TextView gooCount = (TextView) infoObject[1];
            gooCount.setText(count + "");
            //添加数量请求接口
            goodcart.goods_count(bean.getId(),count + "");
        }

        //减少商品
        if (v.getId() == R.id.jian) {
            Object[] infoObject = (Object[]) v.getTag();
            goodcartbean bean = (goodcartbean) infoObject[0];
            int count = bean.subNum();
            bean.setCount(count + "");
            TextView gooCount = (TextView) infoObject[1];
            gooCount.setText(count + "");

            double k = Double.parseDouble(bean.getPrice());
            //修改请求接口

            goodcart.goods_count(bean.getId(),count + "");


        }
    }

    /**
     * Created once per inflated row and kept on the view through setTag, so findViewById runs only
     * when a row is first inflated.
     */
    class ViewHolder {
        CheckBox cbAgree1;
        ImageView cartPhoto;
        TextView cartName;
        TextView cartCotext;
        TextView cart_cotext2;
        TextView cartPrice;
        ImageView cartDelete;
        TextView test;//商品数量
        ImageView jian;//减号
        ImageView add;//加号
        TextView shotype;//组合商品/特卖商品......
    }
}
