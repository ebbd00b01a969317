/*
 * Builds a horizontal row of equal-width tabs from a list of TabInfo and keeps the highlighted tab
 * in step with a ViewPager. setItems inflates one tab per item, uses each tab's index as its view
 * id, and selects the first tab. A tap reads that id back to move the pager. The bar also listens
 * for page changes, so swipes move the highlight too. setViewPager has to be called before a tab
 * is tapped or setShowRedIcon is used, since both read the pager.
 */
package com.ralroria.dilemu.views.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralroria.dilemu.R;

import java.util.ArrayList;
import java.util.List;

public class BottomNavigationBar extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private static final int DEFAULT_TAB_COUNT = 1;

    private ViewPager viewPager;
    private Context context;
    private int tabCount = DEFAULT_TAB_COUNT;
    private List<TabInfo> items;
    private List<TabItem> tabs;

    /**
     * Holds one inflated tab view with its icon, label and red dot; selection is shown only
     * through the view's selected state.
     */
    public class TabItem {
        View view;
        ImageView icon;
        TextView label;
        ImageView redDot;

        public TabItem(Context context, int id) {
            view = inflate(context, R.layout.layout_main_tab_item, null);
            icon = (ImageView) view.findViewById(R.id.iv_main_tab_icon);
            label = (TextView) view.findViewById(R.id.iv_main_tab_text);
            redDot = (ImageView) view.findViewById(R.id.iv_main_tab_dot);
            // Zero width with weight 1 gives every tab an equal share of the bar's width.
            LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            lp.weight = 1.0f;
            lp.gravity = Gravity.CENTER;
            view.setLayoutParams(lp);
            redDot.setVisibility(View.GONE);
            // The id is the tab's position, which onClick uses as the page index.
            view.setId(id);
        }

        public void setClickListener(View.OnClickListener listener) {
            view.setOnClickListener(listener);
        }

        public void setSelectedState(boolean selected) {
            view.setSelected(selected);
        }
    }

    public BottomNavigationBar(Context context) {
        super(context);
        init(context);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Turns off baseline alignment so the weighted tabs are measured without lining up their
        // text baselines.
        this.setBaselineAligned(false);
        this.setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setItems(List<TabInfo> items) {
        this.items = items;
        buildTabs(this.items.size());
    }

    private void buildTabs(int count) {
        tabCount = count;
        tabs = new ArrayList<>();
        // Clears earlier tabs so that calling setItems again replaces them instead of appending.
        this.removeAllViews();

        for (int i = 0; i < tabCount; i++) {
            TabInfo item = items.get(i);
            TabItem tabItem = new TabItem(context, i);
            tabItem.icon.setImageResource(item.getIconRes());
            tabItem.label.setText(item.getTitle());
            tabItem.setClickListener(this);

            this.addView(tabItem.view);
            tabs.add(tabItem);
        }

        //默认选中的第一个tab
        selectTab(0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tab views use their index as id
        viewPager.setCurrentItem(id, false);
        // The page changes without animation, and the highlight is updated here directly as well
        // as through onPageSelected.
        selectTab(id);
    }

    public void setShowRedIcon(boolean show) {
        // Targets the tab of the page the pager is currently showing.
        int index = viewPager.getCurrentItem();
        setRedDotVisible(index, show);
    }

    public void setRedDotVisible(int index, boolean visible) {
        TabItem tabItem = tabs.get(index);
        tabItem.redDot.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Registering for page changes sends swipes to onPageSelected, which moves the highlight.
        viewPager.addOnPageChangeListener(this);
    }

    public void setTabIcon(int index, int resId) {
        // An index at or past the tab count is ignored.
        if (index < tabCount) {
            tabs.get(index).icon.setImageResource(resId);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Marks exactly one tab as selected and clears the rest; an index outside 0 to tabCount - 1
     * leaves every tab unselected.
     */
    private void selectTab(int index) {
        for (int i = 0; i < tabCount; i++) {
            TabItem item = tabs.get(i);
            item.setSelectedState((i == index));
        }
    }

    /**
     * Drops the child views and the stored context.
     */
    public void release() {
        this.removeAllViews();
        context = null;
    }
}
