/*
 * Builds a settings row from XML attributes: the constructor reads icon, title, summary, colors
 * and the underline, arrow and switch flags, then inflates one of two layouts as its child.
 * bindCommonViews fills the icon, title, underline and indicator that both share. The normal
 * layout adds a summary and arrow, and the switch layout adds a SwitchCompat whose changes go to
 * OnSwitchListener. Setters for parts the chosen layout lacks do nothing, except setSwitchChecked.
 */
package com.ralroria.dilemu.lib.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralroria.dilemu.lib.R;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.DensityUtils;

public class SettingItemView extends FrameLayout {

    private int iconRes;

    private String title;
    private TextView titleView;
    private int titleColor;

    private String summary;
    private TextView summaryView;
    private int summaryColor;

    private boolean underLineVisible;
    private View   underLineView;
    private int    underLineColor;

    private boolean hasRightArrow;
    private View    arrowView;

    private boolean hasSwitch;
    private SwitchCompat  switchView;
    private View newIndicatorView;

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);
        if (ta != null) {
            try {
                // -1 marks no icon; bindCommonViews then hides the icon frame.
                iconRes = ta.getResourceId(R.styleable.SettingItemView_itemIcon, -1);
                title = ta.getString(R.styleable.SettingItemView_itemTitle);
                // Missing colors fall back to the library's title, summary and divider color
                // resources.
                titleColor = ta.getColor(R.styleable.SettingItemView_itemTitleColor, getResources().getColor(R.color.text_title));

                summary = ta.getString(R.styleable.SettingItemView_itemSummary);
                summaryColor = ta.getColor(R.styleable.SettingItemView_itemSummaryColor, getResources().getColor(R.color.text_summary));

                // Unset flags give a shown underline and arrow and no switch.
                underLineVisible = ta.getBoolean(R.styleable.SettingItemView_itemUnderLine, true);
                underLineColor = ta.getColor(R.styleable.SettingItemView_itemUnderLineColor, getResources().getColor(R.color.white_divider));
                hasSwitch = ta.getBoolean(R.styleable.SettingItemView_itemSwitch, false);
                hasRightArrow = ta.getBoolean(R.styleable.SettingItemView_itemRightArrow, true);
            } finally {
                ta.recycle();
            }
        }

        // Only one layout is inflated, so the other layout's views stay null.
        if (hasSwitch) {
            initSwitchItem(context);
        } else {
            initNormalItem(context);
        }
    }

    private void initNormalItem(Context context) {
        View itemView = inflate(context, R.layout.layout_setting_item, null);
        bindCommonViews(context, itemView);
        // Only this path sets summaryView and arrowView, so their setters do nothing on a switch
        // item.
        summaryView = (TextView) itemView.findViewById(R.id.tv_setting_summary);
        arrowView = itemView.findViewById(R.id.indicator);
        summaryView.setText(summary);
        summaryView.setTextColor(summaryColor);
        arrowView.setVisibility(hasRightArrow ? VISIBLE : GONE);
        addView(itemView);
        setBackgroundResource(R.drawable.list_item_selector);
    }

    private void initSwitchItem(Context context) {
        View itemView = inflate(context, R.layout.layout_setting_switch_item, null);
        bindCommonViews(context, itemView);
        // Replaces the indicator bindCommonViews just looked up, so on a switch item setHasNew
        // toggles this dot view.
        newIndicatorView = itemView.findViewById(R.id.iv_icon_dot);
        switchView = (SwitchCompat) itemView.findViewById(R.id.btn_switch);
        addView(itemView);
        setBackgroundResource(R.drawable.list_item_selector);
        // CompoundButton toggles before calling the click listener, so on the first tap
        // onCheckedChanged runs with ignoreSwitchEvent false and reports nothing, then this
        // listener sets the flag and reports the new state once. From then on this branch is
        // skipped and onCheckedChanged reports every change, including those from
        // setSwitchChecked.
        switchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug();
                if (!ignoreSwitchEvent) {

                    ignoreSwitchEvent = true;
                    boolean isChecked = switchView.isChecked();
                    if (switchListener != null) {
                        if (isChecked) {
                            switchListener.onSwitchOn();
                        } else {
                            switchListener.onSwitchOff();
                        }
                    }
                }
            }
        });

        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logger.debug();
                if (ignoreSwitchEvent && switchListener != null) {
                    if (isChecked) {
                        switchListener.onSwitchOn();
                    } else {
                        switchListener.onSwitchOff();
                    }
                }
            }
        });
    }

    private void bindCommonViews(Context context, View itemView) {
        View layoutFrame = itemView.findViewById(R.id.layout_frame);
        ImageView iconView = (ImageView) itemView.findViewById(R.id.iv_setting_icon);
        titleView = (TextView) itemView.findViewById(R.id.tv_setting_title);
        titleView.setTextColor(titleColor);

        underLineView = itemView.findViewById(R.id.underLineView);
        underLineView.setBackgroundColor(underLineColor);

        // Without an icon the frame is removed and the title gains 20 dp, passed through
        // DensityUtils.dp2px, on top of its own left padding.
        if (iconRes == -1) {
            layoutFrame.setVisibility(GONE);
            titleView.setPadding(titleView.getPaddingLeft() + DensityUtils.dp2px(context, 20.0F),
                    titleView.getPaddingTop(),
                    titleView.getPaddingRight(),
                    titleView.getPaddingBottom());
        } else {
            iconView.setImageResource(iconRes);
        }

        newIndicatorView = itemView.findViewById(R.id.iv_icon_new);
        titleView.setText(title);
        // INVISIBLE rather than GONE keeps the underline's space in the layout.
        underLineView.setVisibility(underLineVisible ? VISIBLE : INVISIBLE);
    }

    public void setHasNew(boolean hasNew) {
        if (newIndicatorView != null) {
            newIndicatorView.setVisibility(hasNew ? VISIBLE : GONE);
        }
    }

    public void setTitle(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    public String getTitle() {
        return titleView != null ? titleView.getText().toString() : null;
    }

    public void setSummaryText(String string) {
        if (summaryView != null) {
            summaryView.setText(string);
        }
    }

    public void setHasRightArrow(boolean hasRightArrow) {
        if (arrowView != null) {
            arrowView.setVisibility(hasRightArrow ? VISIBLE : GONE);
        }
    }

    /**
     * Needs the switch layout, since switchView is null on a normal item; after the first tap a
     * change here also reaches the switch listener.
     */
    public void setSwitchChecked(boolean checked) {
        switchView.setChecked(checked);
    }

    /**
     * False until the first tap on the switch; afterwards onCheckedChanged reports changes and the
     * click listener stays silent.
     */
    private boolean ignoreSwitchEvent = false;

    public void setOnSwitchListener(OnSwitchListener onSwitchListener) {
        this.switchListener = onSwitchListener;
    }

    public interface OnSwitchListener {
        void onSwitchOn();
        void onSwitchOff();
    }

    /**
     * Public and may be null; both switch listeners check it before calling.
     */
    public OnSwitchListener switchListener;


}
