package com.garlaren.hesheng.SecondModule.Adater;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaren.hesheng.R;
import com.garlaren.hesheng.Tool.GlobalParams;
import com.garlaren.hesheng.bean.newGoodsbean;

import java.util.List;

/**
 * The class grid of the shop home page: one cell per top class with its icon and name. A click
 * opens ShopListActivity for that class (handled by ShopFragment).
 */
public class Shop_Gvadater extends ShopPicTextAdater<newGoodsbean> {

    public Shop_Gvadater(Context mContext, List<newGoodsbean> classes) {
        super(mContext, classes, R.layout.ipd_shop_gv_item, R.id.class_icon, R.id.class_name);
    }

    @Override
    protected void bind(newGoodsbean goodsClass, ImageView classIcon, TextView className) {
        className.setText(goodsClass.getClassName());
        // icon_acc is a path relative to the image host.
        GlobalParams.load(mContext, goodsClass.getIcon_acc(), classIcon);
    }
}
