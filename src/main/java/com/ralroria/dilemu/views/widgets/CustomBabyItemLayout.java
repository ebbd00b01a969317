/*
 * Builds a vertical, horizontally centred tile with a 50dp image above two small text lines, in
 * one of two forms chosen when the tile is constructed. The baby form shows a circular avatar, a
 * name and an age. The add form shows a selector icon on a white circle with two fixed labels.
 * Only initBabyView assigns the avatarView, nameView and ageView fields, so loadAvatar, setName
 * and setAge need a tile built in the baby form; in the add form those fields stay null.
 */
package com.ralroria.dilemu.views.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.util.DateUtils;
import com.ralroria.dilemu.lib.util.DensityUtils;
import com.ralroria.dilemu.lib.widgets.CircleImageView;
import com.ralroria.dilemu.utils.AppHelper;

public class CustomBabyItemLayout  extends LinearLayout {
    private CircleImageView avatarView;
    private TextView nameView;
    private TextView ageView;

    public CustomBabyItemLayout(Context context) {
        super(context);
        initBabyView(context);
    }

    /**
     * showAddIcon chooses between the two layouts, which never mix; the one-argument and XML
     * constructors always build the baby form.
     */
    public CustomBabyItemLayout(Context context, boolean showAddIcon) {
        super(context);
        if(showAddIcon) {
            initAddView(context);
        }else {
            initBabyView(context);
        }
    }

    public CustomBabyItemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initBabyView(context);
    }

    /**
     * The add form keeps its icon and labels in local variables rather than the fields, and its
     * texts are set once here and never changed.
     */
    private void initAddView(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Wrap-content params let the parent size the tile from its children.
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ImageView addIcon = new ImageView(context);
        // The image is square, 50dp per side, converted to pixels for the current screen density.
        int size = DensityUtils.dp2px(context, 50);
        LayoutParams params = new LayoutParams(size, size);
        addIcon.setLayoutParams(params);
        // The selector drawable follows the pressed or selected state of this layout rather than
        // of the icon, so touching anywhere on the tile changes the icon.
        addIcon.setDuplicateParentStateEnabled(true);
        addIcon.setImageResource(R.drawable.bg_add_selector);
        addIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addIcon.setBackgroundResource(R.drawable.bg_white_circle);
        addView(addIcon);

        TextView nameView = new TextView(context);
        nameView.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        nameView.setTextSize(12);
        nameView.setText("添加");
        // 4dp of top padding separates the first label from the icon; the second label uses 2dp.
        nameView.setPadding(0, DensityUtils.dp2px(context, 4), 0, 0);
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView ageView = new TextView(context);
        ageView.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        ageView.setTextSize(12);
        ageView.setText("宝宝");
        ageView.setPadding(0, DensityUtils.dp2px(context, 2), 0, 0);
        addView(ageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private void initBabyView(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        avatarView = new CircleImageView(context);
        int size = DensityUtils.dp2px(context, 50);
        LayoutParams params = new LayoutParams(size, size);
        avatarView.setLayoutParams(params);
        addView(avatarView);

        nameView = new TextView(context);
        nameView.setTextColor(getResources().getColor(R.color.text_content));
        nameView.setTextSize(12);
        // A single line with an end ellipsis keeps a long name from widening the tile or adding
        // lines.
        nameView.setSingleLine();
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setPadding(0, DensityUtils.dp2px(context, 4), 0, 0);
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        ageView = new TextView(context);
        ageView.setTextColor(getResources().getColor(R.color.text_content));
        ageView.setTextSize(12);
        ageView.setPadding(0, DensityUtils.dp2px(context, 2), 0, 0);
        addView(ageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }


    /**
     * Glide shows a gray placeholder while loading and, on failure, a default head picked by sex
     * through AppHelper. dontAnimate turns off Glide's transition, so the image goes straight into
     * the circular view.
     */
    public void loadAvatar(RequestManager glideRequest, String url, int sex) {
        glideRequest.load(url).placeholder(R.drawable.default_gray_place_holder).error(AppHelper.getDefaultChildHeadRes(sex)).dontAnimate().into(avatarView);
    }

    public void setName(String name) {
        nameView.setText(name);
    }


    /**
     * The raw birthday string is passed unchanged to DateUtils.formatAge, which decides how the
     * age is displayed.
     */
    public void setAge(String birthday) {
        ageView.setText(DateUtils.formatAge(birthday));
    }
}
