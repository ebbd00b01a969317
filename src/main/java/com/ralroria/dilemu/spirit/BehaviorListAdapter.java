/*
 * Adapts a list of behaviours into rows of a footer-capable adapter, one inflated row with a pink
 * divider per behaviour. The list is held by reference and swapped through setBehaviors, and
 * callers notify the adapter afterwards, as BehaviorHomeFragment does. Binding and taps are
 * delegated to BehaviorViewHolder, which reads each row's behaviour back through getBehavior.
 */
package com.ralroria.dilemu.spirit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.model.HttpBehavior;
import com.ralroria.dilemu.lib.FooterAdapter;
import com.ralroria.dilemu.lib.ItemViewHolder;

import java.util.List;

public class BehaviorListAdapter extends FooterAdapter{

    private List<HttpBehavior> behaviors;
    private Context context;

    BehaviorListAdapter(Context context, List<HttpBehavior> behaviors){
        this.context = context;
        this.behaviors = behaviors;
    }

    public void setBehaviors(List<HttpBehavior> behaviors) {
        this.behaviors = behaviors;
    }

    @Override
    protected int getDataCount() {
        // A null list, which BehaviorHomeFragment's holders pass before their first bind, counts
        // as zero rows.
        return behaviors == null ? 0 : behaviors.size();
    }

    @Override
    protected ItemViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_behavior_list, parent, false);
        BehaviorItemViewHolder holder = new BehaviorItemViewHolder(view);
        holder.setDividerColor(context.getResources().getColor(R.color.pink_divider));
        return holder;
    }

    private class BehaviorItemViewHolder extends BehaviorViewHolder{

        BehaviorItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            bindData();
        }

        @Override
        public void onItemClick(View v, int position) {
            openDetail();
        }

        @Override
        protected HttpBehavior getBehavior() {
            // Indexes by layout position with no header offset, so row 0 is behaviour 0.
            return behaviors.get(getLayoutPosition());
        }
    }
}
