/*
 * Builds a bottom sheet menu in code. builder() creates the dialog window, the empty rounded item
 * panel and the cancel button; addSheetItem only records entries; show() turns the recorded
 * entries into rows and displays the dialog. builder() must run before show(), since itemLayout
 * and dialog are null until then. Each row click closes the dialog and passes the row's add-order
 * index to that row's listener, while cancel and outside taps close it without calling any
 * listener.
 */
package com.garlaren.hesheng.Utils.Photo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlaren.hesheng.R;
import com.garlaren.hesheng.Utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选择菜单: a list of choices at the bottom of the screen with a cancel button under it.
 * Usage: new MySelfSheetDialog(context).builder().addSheetItem(..).addSheetItem(..).show().
 * Choosing an item closes the menu and tells that item's listener.
 */
public class MySelfSheetDialog {

    /**
     * Item text colors, each backed by a color resource; Black2 is also the fallback when an item
     * is added with a null color.
     */
    public enum SheetItemColor {
        Black2(R.color.ipd_sheet_black2);

        private final int colorRes;

        SheetItemColor(int colorRes) {
            this.colorRes = colorRes;
        }

        public int getColorRes() {
            return colorRes;
        }
    }

    public interface OnSheetItemClickListener {
        /**
         * @param which the item's index, in the order the items were added (0 = first)
         */
        void onClick(int which);
    }

    /**
     * One recorded menu entry; the listener may be null, in which case a click only closes the
     * menu.
     */
    private static class SheetItem {
        final String name;
        final SheetItemColor color;
        final OnSheetItemClickListener listener;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
            this.name = name;
            this.color = color;
            this.listener = listener;
        }
    }

    private final Context context;
    /**
     * Kept in add order; an entry's position here is the index its listener receives.
     */
    private final List<SheetItem> sheetItems = new ArrayList<>();
    private Dialog dialog;
    private LinearLayout itemLayout;

    public MySelfSheetDialog(Context context) {
        this.context = context;
    }

    /**
     * Makes the empty menu: the item panel and the cancel button, shown full width at the bottom.
     */
    public MySelfSheetDialog builder() {
        int margin = DensityUtil.dip2px(context, 8);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(margin, margin, margin, margin);

        itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        // The item panel and the cancel button each get their own rounded white background from
        // panelBackground.
        itemLayout.setBackgroundDrawable(panelBackground());
        root.addView(itemLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView cancel = itemView(context.getString(R.string.ipd_sheet_cancel), R.color.ipd_sheet_cancel);
        cancel.setBackgroundDrawable(panelBackground());
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog field is assigned further down in builder(), but a click can only
                // happen once the dialog is shown, so the field is set by then.
                dialog.dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cancelParams.topMargin = margin;
        root.addView(cancel, cancelParams);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // A transparent window background leaves only the rounded panels visible, with the root
        // padding showing as an 8 dp margin around them.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = 0;
        // A full-width window anchored bottom-left, so the sheet spans the screen width along its
        // bottom edge.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        return this;
    }

    public MySelfSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        sheetItems.add(new SheetItem(strItem, color, listener));
        return this;
    }

    public void show() {
        // Removes rows from an earlier show() so that calling show() again does not duplicate
        // them.
        itemLayout.removeAllViews();
        for (int i = 0; i < sheetItems.size(); i++) {
            final int index = i;
            final SheetItem item = sheetItems.get(i);
            // A 1 px divider goes before every item but the first, so three items get two lines.
            if (i > 0) {
                View line = new View(context);
                line.setBackgroundResource(R.color.ipd_sheet_line);
                itemLayout.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            }
            TextView view = itemView(item.name, (item.color == null ? SheetItemColor.Black2 : item.color).getColorRes());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu is closed before the listener runs, so it is already gone when the
                    // listener acts.
                    dialog.dismiss();
                    if (item.listener != null) {
                        item.listener.onClick(index);
                    }
                }
            });
            itemLayout.addView(view, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 48)));
        }
        dialog.show();
    }

    private TextView itemView(String text, int colorRes) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(18);
        view.setTextColor(context.getResources().getColor(colorRes));
        view.setGravity(Gravity.CENTER);
        // The cancel button uses WRAP_CONTENT height, so this minimum makes it 48 dp tall like the
        // item rows.
        view.setMinHeight(DensityUtil.dip2px(context, 48));
        return view;
    }

    private GradientDrawable panelBackground() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(DensityUtil.dip2px(context, 8));
        return background;
    }
}
