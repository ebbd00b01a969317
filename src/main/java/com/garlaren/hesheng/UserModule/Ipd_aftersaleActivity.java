/*
 * Lets the user pick goods from an order handed in through the launching intent and open the
 * after-sale detail screen in one of three modes. onCreate binds the views and sets up the back
 * button. It then calls intview, which reads the order extras and binds goodsCart to the list.
 * Tapping a row flips that bean's selection flag. Each of the three buttons runs the same
 * collection step: it gathers the flagged beans and their comma-joined ids, then starts
 * Ipd_aftersaleDetailActivity with a type of 0, 1 or 2 and a matching title.
 */
package com.garlaren.hesheng.UserModule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garlaren.hesheng.Base.IPD_BaseActivity;
import com.garlaren.hesheng.HappytimeModule.Adater.Ipd_aftersaleAdater;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.Utils.AppManager;
import com.garlaren.hesheng.Utils.Ipd_Mylistview;
import com.garlaren.hesheng.bean.goodcartbean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Ipd_aftersaleActivity extends IPD_BaseActivity {

    private String id;
    /**
     * Comma-joined ids of the selected goods, rebuilt from empty on every button tap; its trailing
     * comma is cut off before it is sent.
     */
    private String return_gc_ids="";
    private String TotalPrice="";
    private String Ship_price="";
    TextView detialTile;
    LinearLayout jtuikLl;
    private Intent intent;
    FrameLayout comnt;
    Ipd_Mylistview cartList;
    FrameLayout back;
    TextView tvName;
    Ipd_aftersaleAdater ipd_paydetailAdater;
    /**
     * Replaced in intview by the list from the "shopdetail" extra; the adapter, the row-click
     * listener and the three buttons all work on this same list, so a toggled flag is seen by all
     * of them.
     */
    List<goodcartbean> goodsCart=new ArrayList<>();
    /**
     * Refilled on each button tap with only the flagged beans, and sent on as the "shopdetail"
     * extra.
     */
    List<goodcartbean> goodsCartall=new ArrayList<>();
    LinearLayout hhuoLl;
    LinearLayout tkuanhhuoLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.ipd_activity_aftersale);
        hhuoLl = (LinearLayout)this.findViewById(R.id.hhuo_ll);
        tkuanhhuoLl= (LinearLayout)this.findViewById(R.id.tkuanhhuo_ll);
        detialTile = (TextView)this.findViewById(R.id.detial_tile);
        jtuikLl= (LinearLayout)this.findViewById(R.id.jtuik_ll);
        comnt = (FrameLayout)this.findViewById(R.id.comnt);
        cartList = (Ipd_Mylistview) this.findViewById(R.id.cart_list);
        back = (FrameLayout)this.findViewById(R.id.back);
        tvName= (TextView)this.findViewById(R.id.tv_name);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ipd_aftersaleActivity.this.finish();
            }
        });
        // Must run after the findViewById calls, because intview uses tvName, hhuoLl and cartList,
        // and it fills goodsCart before any button can be tapped.
        intview();
        jtuikLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared first so that a second tap, for example after coming back from the
                // detail screen, does not append the beans from the earlier tap again.
                goodsCartall.clear();
                return_gc_ids="";
                for (int i=0;i<goodsCart.size();i++){
                    if (goodsCart.get(i).istrue()){
                        String id = goodsCart.get(i).getId();
                        goodsCartall.add(goodsCart.get(i));
                        // With flagged ids 5 and 9 the string becomes "5,9,"; the empty check
                        // below relies on this string, not on goodsCartall.
                        return_gc_ids =return_gc_ids+ id+",";
                    }
                }
                    // An empty string means no row is flagged, so the user gets a toast instead of
                    // moving to the next screen.
                    if (return_gc_ids.length() != 0) {
                        intent = new Intent(Ipd_aftersaleActivity.this, Ipd_aftersaleDetailActivity.class);
                        intent.putExtra("type", 0);
                        // This is the field read from the launching intent; the loop's local id
                        // only shadows it inside the loop.
                        intent.putExtra("id", id);
                        intent.putExtra("Ship_price", Ship_price);
                        intent.putExtra("TotalPrice",TotalPrice);
                        // Drops the trailing comma, so "5,9," becomes "5,9"; the length check
                        // above guarantees there is at least one character to remove.
                        intent.putExtra("return_gc_ids", return_gc_ids.substring(0, return_gc_ids.length() - 1));
                        // ArrayList implements Serializable, so the cast holds for goodsCartall as
                        // declared.
                        intent.putExtra("shopdetail", (Serializable) goodsCartall);
                        intent.putExtra("name", "申请退款");
                        startActivity(intent);
                    }else {
                        Toast.makeText(getApplicationContext(), "请选择操作的商品", Toast.LENGTH_SHORT).show();
                    }


            }
        });
        // Same selection flow as the refund button, but with type 1 and its own title.
        tkuanhhuoLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goodsCartall.clear();
                return_gc_ids="";
                for (int i=0;i<goodsCart.size();i++){
                    if (goodsCart.get(i).istrue()){
                        String id = goodsCart.get(i).getId();
                        goodsCartall.add(goodsCart.get(i));
                        return_gc_ids =return_gc_ids+ id+",";
                    }
                }
                if (return_gc_ids.length() != 0) {
                    intent = new Intent(Ipd_aftersaleActivity.this, Ipd_aftersaleDetailActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("id", id);
                    intent.putExtra("Ship_price", Ship_price);
                    intent.putExtra("TotalPrice",TotalPrice);
                    intent.putExtra("return_gc_ids", return_gc_ids.substring(0, return_gc_ids.length() - 1));
                    intent.putExtra("shopdetail", (Serializable) goodsCartall);
                    intent.putExtra("name", "申请退款退货");
                    startActivity(intent);
                }else {
                    Toast.makeText(getApplicationContext(), "请选择操作的商品", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Same selection flow again, with type 2 and the exchange title.
        hhuoLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goodsCartall.clear();
                return_gc_ids="";
                for (int i=0;i<goodsCart.size();i++){
                    if (goodsCart.get(i).istrue()){
                        String id = goodsCart.get(i).getId();
                        goodsCartall.add(goodsCart.get(i));
                        return_gc_ids =return_gc_ids+ id+",";
                    }
                }
                if (return_gc_ids.length() != 0) {
                    intent = new Intent(Ipd_aftersaleActivity.this, Ipd_aftersaleDetailActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("id", id);
                    intent.putExtra("Ship_price", Ship_price);
                    intent.putExtra("TotalPrice",TotalPrice);
                    intent.putExtra("return_gc_ids", return_gc_ids.substring(0, return_gc_ids.length() - 1));
                    intent.putExtra("shopdetail", (Serializable) goodsCartall);
                    intent.putExtra("name", "申请换货");
                    startActivity(intent);
                }else {
                    Toast.makeText(getApplicationContext(), "请选择操作的商品", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    private void intview() {
        tvName.setText("申请售后");
        // getExtras() is dereferenced directly, so the launching intent must carry extras or this
        // throws.
        id =  getIntent().getExtras().getString("id");
        TotalPrice = getIntent().getExtras().getString("TotalPrice");
        Ship_price = getIntent().getExtras().getString("Ship_price");
        // Unchecked cast; the "shopdetail" extra must hold a serialized List of goodcartbean.
        goodsCart = (List<goodcartbean>) getIntent().getSerializableExtra("shopdetail");
            hhuoLl.setVisibility(View.VISIBLE);
        ipd_paydetailAdater = new Ipd_aftersaleAdater(this,goodsCart);
        cartList.setAdapter(ipd_paydetailAdater);
        cartList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips the bean's flag and then notifies the adapter, so the row redraws with its
                // new selection state.
                if (goodsCart.get(position).istrue()){
                        goodsCart.get(position).setIstrue(false);
                }else{
                    goodsCart.get(position).setIstrue(true);
                }
                ipd_paydetailAdater.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
