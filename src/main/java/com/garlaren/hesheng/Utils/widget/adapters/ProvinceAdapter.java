/*
 * Shows each ProvinceModel's NAME as one WheelView row, in list order.
 */
package com.garlaren.hesheng.Utils.widget.adapters;

import android.content.Context;

import com.garlaren.hesheng.Utils.widget.model.ProvinceModel;

import java.util.List;

/**
 * Province names for the area picker's wheel.
 */
public class ProvinceAdapter extends AbstractWheelTextAdapter {
    /**
     * The caller's list itself is kept, not copied, so the wheel reads whatever it holds when
     * drawing a row.
     */
    private final List<ProvinceModel> list;

    public ProvinceAdapter(Context context, List<ProvinceModel> list) {
        super(context);
        this.list = list;
    }

    @Override
    public int getItemsCount() {
        return list.size();
    }

    @Override
    public CharSequence getItemText(int index) {
        return list.get(index).NAME;
    }
}
