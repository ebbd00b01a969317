package com.ralroria.dilemu.views.widgets;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.ralroria.dilemu.lib.adapter.listener.OnItemClickListener;

import java.util.List;

/**
 * Looping pager adapter for a BannerViewPager. With more than one item the page count is a
 * multiple of the item count and every page shows item (page % item count), so the banner can
 * keep going in both directions. Subclasses build the view of one item.
 */
public abstract class BannerAdapter<T> extends PagerAdapter {

    /**
     * Pages per item when looping. Kept small enough that the pager's pixel offsets stay in int
     * range.
     */
    private static final int LOOP_TIMES = 500;

    protected Context context;
    protected RequestManager requestManager;
    private List<T> items;
    private OnItemClickListener itemClickListener;

    public BannerAdapter(Context context, List<T> items, RequestManager requestManager) {
        this.context = context;
        this.items = items;
        this.requestManager = requestManager;
    }

    protected abstract View createItemView(T item);

    /**
     * Takes an item index, not a page position.
     */
    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * A tap on a page reports its item index.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    int getRealCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * The middle page that shows item 0, so there is room to scroll either way.
     */
    int getStartPosition() {
        int realCount = getRealCount();
        if (realCount <= 1) {
            return 0;
        }
        int middle = getCount() / 2;
        return middle - middle % realCount;
    }

    @Override
    public int getCount() {
        int realCount = getRealCount();
        return realCount > 1 ? realCount * LOOP_TIMES : realCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final int index = position % getRealCount();
        View view = createItemView(items.get(index));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(index, v);
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
