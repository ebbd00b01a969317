package com.garlaren.hesheng.Tool;

import android.content.Context;
import android.util.AttributeSet;

import com.garlaren.hesheng.Utils.widget.OnWheelChangedListener;
import com.garlaren.hesheng.Utils.widget.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;

/**
 * Wheel picker of a list of strings (after-sale goods state / reason). selecting is told each
 * item that passes the centre line, endSelect the item the wheel comes to rest on.
 */
public class WheelView extends com.garlaren.hesheng.Utils.widget.WheelView {

    public interface OnSelectListener {
        void endSelect(int id, String text);

        void selecting(int id, String text);
    }

    private ArrayList<String> data = new ArrayList<>();
    private OnSelectListener onSelectListener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(com.garlaren.hesheng.Utils.widget.WheelView wheel, int oldValue, int newValue) {
                if (onSelectListener != null) {
                    onSelectListener.selecting(newValue, getSelectedText());
                }
            }
        });
    }

    public void setData(ArrayList<String> list) {
        data = list;
        setViewAdapter(new AbstractWheelTextAdapter(getContext()) {
            @Override
            public int getItemsCount() {
                return data.size();
            }

            @Override
            public CharSequence getItemText(int index) {
                return data.get(index);
            }
        });
    }

    /** Index of the item shown first. */
    public void setDefault(int index) {
        setCurrentItem(index);
    }

    /** The item on the centre line, "" when there is none. */
    public String getSelectedText() {
        return data.isEmpty() ? "" : data.get(getCurrentItem());
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    @Override
    protected void onScrollFinished() {
        if (onSelectListener != null && !data.isEmpty()) {
            onSelectListener.endSelect(getCurrentItem(), getSelectedText());
        }
    }
}
