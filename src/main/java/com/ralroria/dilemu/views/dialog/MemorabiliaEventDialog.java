/*
 * Lets the user pick one event label from a string array, paged as grids of PAGE_SIZE items across
 * a ViewPager with a row of indicator dots. buildPages creates one dot, one three-column
 * RecyclerView and one EventPageAdapter per page; each adapter maps its row positions to array
 * indices by adding page * PAGE_SIZE. The page change listener keeps the selected dot in step with
 * the visible page. Tapping an item sends its label to the listener and closes the dialog, while
 * the custom-event row sends null instead.
 */
package com.ralroria.dilemu.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.DensityUtils;
import com.ralroria.dilemu.views.widgets.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class MemorabiliaEventDialog extends Dialog {
    CustomViewPager viewPager;
    LinearLayout indicatorLayout;
    /**
     * Prebuilt page views, reused by pagerAdapter rather than created per position; their count is
     * the page count used by getItemCount.
     */
    List<View> pages = new ArrayList<>();
    private String[] memorabilia;
    private OnEventSelectedListener listener;
    private static final int PAGE_SIZE = 12;
    /**
     * Absolute array index of the last tapped item, -1 until a tap.
     */
    private int selectedIndex =-1;
    private List<EventPageAdapter> adapters=new ArrayList<>();
    /**
     * Kept for buildPages, which runs from the constructor and needs a context for the views it
     * creates.
     */
    private Context context;

    public MemorabiliaEventDialog(Context context) {
        super(context, R.style.Custom_Dialog);
        this.context=context;
        initView(context);

    }

    private void initView(Context context) {
        View root = getLayoutInflater().inflate(R.layout.layout_choose_events, null);
        memorabilia = context.getResources().getStringArray(R.array.memorabilia);

        indicatorLayout = (LinearLayout) root.findViewById(R.id.ll_buttom);
        viewPager = (CustomViewPager) root.findViewById(R.id.viewpager);
        buildPages();
        // Called after buildPages because the dots only exist once it has added them; it marks the
        // first dot selected.
        updateIndicator(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is the page index, which matches the dot index because both were
                // created in the same loop.
                updateIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        root.findViewById(R.id.rl_custom_event).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // null marks the custom-event choice, as distinct from any label taken from the
                // array.
                listener.onEventSelected(null);
                dismiss();
            }
        });
        setContentView(root);
    }

    public void setListener(OnEventSelectedListener listener) {
        this.listener = listener;
    }

    private void updateIndicator(int selected){
        for(int i=0;i<indicatorLayout.getChildCount();i++){
                if(selected==i){
                    indicatorLayout.getChildAt(i).setSelected(true);
                }else{
                    indicatorLayout.getChildAt(i).setSelected(false);
                }

        }
    }

    // One grid page and one indicator dot per PAGE_SIZE events
    private void buildPages() {
        // Ceiling of length / PAGE_SIZE, with at least one page: 30 events give 30 / 12 = 2 plus 1
        // for the remainder, so 3 pages; 24 events give exactly 2.
        int size = 1;
        if (memorabilia.length > PAGE_SIZE) {
            if (memorabilia.length % PAGE_SIZE == 0) {
                size = memorabilia.length / PAGE_SIZE;
            } else {
                size = memorabilia.length / PAGE_SIZE + 1;
            }
        }
        Logger.withCallerInfo("size = " + size);
        // Dot size of 10dp in pixels; half of it on each side gives 5dp margins, so the dots sit
        // 10dp apart.
        int width = DensityUtils.dp2px(context, 10.0F);

        for (int i = 0; i < size; i++) {
            ImageView iv = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
            params.setMargins(width / 2, 0, width / 2, 0);
            iv.setLayoutParams(params);
            iv.setImageResource(R.drawable.ic_pink_indicator);
            indicatorLayout.addView(iv);
            RecyclerView view = new RecyclerView(context);
            GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
            view.setLayoutManager(layoutManager);
            // The adapter is told its page index at creation, so each grid knows which slice of
            // the array it shows.
            adapters.add(new EventPageAdapter(i));
            view.setAdapter(adapters.get(i));
            pages.add(view);
        }
        // pagerAdapter is a field initializer, so it is already set here even though this runs
        // from the constructor.
        viewPager.setAdapter(pagerAdapter);
    }

    private void assignAdapterPages(){
        int i=0;
        for(EventPageAdapter adapter:adapters){
            adapter.setPage(i);
            i++;
        }
    }

    @Override
    public void show() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.Dialog_Buttom_Anim);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        super.show();
    }

    class EventPageAdapter extends RecyclerView.Adapter {

        int page = 0;

        public EventPageAdapter(int page) {
            this.page = page;
        }

        public void setPage(int page) {
            this.page = page;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createEventViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindEventViewHolder((EventViewHolder) holder, position);
        }

        public EventViewHolder createEventViewHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_enevt_choose_list, null);
            return new EventViewHolder(root);
        }

        public void bindEventViewHolder(EventViewHolder holder, int position) {
            if(page>0){
                // Page 0 needs no offset; for page 2, position 3, the label is memorabilia[2 * 12
                // + 3], index 27.
                holder.label.setText(memorabilia[page*PAGE_SIZE+position]);
            }else {
                holder.label.setText(memorabilia[position]);
            }
        }

        private void updateItemBackground(int position,View view){
            if(selectedIndex==position){
                view.setBackgroundResource(R.color.mask_color2);
            }else{
                view.setBackgroundResource(R.color.white);
            }
        }

        // The last page holds only the remainder when the events don't fill it
        @Override
        public int getItemCount() {
            // With 30 events the last page (2) holds 30 % 12 = 6 items; when the length divides
            // evenly, every page, the last included, shows 12.
            if (page == pages.size() - 1&&memorabilia.length%PAGE_SIZE!=0) {
                return memorabilia.length % PAGE_SIZE;
            } else {
                return PAGE_SIZE;
            }
        }

        class EventViewHolder extends RecyclerView.ViewHolder {
            TextView label;
            View root;

            EventViewHolder(View itemView) {
                super(itemView);
                label = (TextView) itemView.findViewById(R.id.tv_memorabilia);
                root = itemView;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            if(page>0){
                                // getLayoutPosition is the row within this page, so the page
                                // offset turns it into the array index, matching
                                // bindEventViewHolder.
                                listener.onEventSelected(memorabilia[getLayoutPosition() + page * PAGE_SIZE]);
                                selectedIndex = getLayoutPosition() + page * PAGE_SIZE;
                            }else{
                                listener.onEventSelected(memorabilia[getLayoutPosition()]);
                                selectedIndex = getLayoutPosition() ;
                            }

                            // Closes only when a listener is set, after the listener has received
                            // the label.
                            dismiss();
                        }
                    }
                });
            }
        }
    }

    PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is removed but kept in pages, so instantiateItem can add the same instance
            // back when the user returns to it.
            container.removeView(pages.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }
    };

    public interface OnEventSelectedListener {
        void onEventSelected(String text);
    }

}
