/*
 * Shows CenterModel names in a RecyclerView, one row per entry, and reports row taps to an
 * OnItemClickListener with the tapped position. The row at selectedPosition uses the text_summary
 * color and every other row uses text_title. The caller swaps the list through setAddresses and
 * the selection through setSelectedPosition. Neither setter refreshes the view, so the caller must
 * notify the adapter for a change to appear.
 */
package com.ralroria.dilemu.centers;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.adapter.listener.OnItemClickListener;
import com.ralroria.dilemu.model.CenterModel;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private List<CenterModel> addresses;
    /**
     * -1 matches no row position, so until setSelectedPosition is called every row uses the
     * text_title color.
     */
    private int selectedPosition = -1;

    public AddressAdapter(Context context, List<CenterModel> addresses) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.addresses = addresses;
    }

    /**
     * Replaces the reference only; a null list gives zero items through getItemCount.
     */
    public void setAddresses(List<CenterModel> addresses) {
        this.addresses = addresses;
    }

    public CenterModel getAddress(int position) {
        return addresses.get(position);
    }

    public AddressViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.center_address_list_item, parent, false);
        return new AddressViewHolder(view);
    }

    /**
     * The color is set in both branches because holders are reused: a holder that last showed the
     * selected row would keep text_summary unless rebinding resets it.
     */
    public void bindHolder(AddressViewHolder holder, int position) {
        holder.nameView.setText(addresses.get(position).getName());
        if (position == selectedPosition) {
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.text_summary));
        } else {
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.text_title));
        }
    }

    @Override
    public int getItemCount() {
        return addresses == null ? 0 : addresses.size();
    }

    class AddressViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public AddressViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_center_address_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's current index in the data, which
                    // getAddress can resolve back to the center.
                    listener.onItemClick(getAdapterPosition(), v);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((AddressViewHolder) holder, position);
    }

    /**
     * Only stored; rows take the new color when they are next bound.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
