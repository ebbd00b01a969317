/*
 * Shows each DistrictModel's NAME as one WheelView row, in list order.
 */
package com.garlaren.hesheng.Utils.widget.adapters;

import android.content.Context;

import com.garlaren.hesheng.Utils.widget.model.DistrictModel;

import java.util.List;

/**
 * District names for the area picker's wheel.
 */
public class AreaAdapter extends AbstractWheelTextAdapter {
    /**
     * The caller's list itself is kept, not copied, so the wheel reads whatever it holds when
     * drawing.
     */
    private final List<DistrictModel> list;

    public AreaAdapter(Context context, List<DistrictModel> list) {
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
