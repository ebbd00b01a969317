/*
 * Renders a list of FamilyRole entries as single TextView rows and reports taps by adapter
 * position. The list passed to the constructor is used directly for counting, binding and getItem.
 * The listener may be set or replaced at any time, because each click reads it at the moment of
 * the tap.
 */
package com.ralroria.dilemu.family;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.data.FamilyRole;
import com.ralroria.dilemu.lib.adapter.listener.OnItemClickListener;

import java.util.List;

/**
 * Lists family roles by name. A plain click is forwarded to the listener's onItemClick.
 */
public class FamilyRoleAdapter extends RecyclerView.Adapter<FamilyRoleAdapter.RoleViewHolder> {
  
  private Context context;
  
  private List<FamilyRole> roles;
  
  public OnItemClickListener itemClickListener;
  
  public FamilyRoleAdapter(Context context, List<FamilyRole> roles) {
    this.context = context;
    this.roles = roles;
  }
  
  public FamilyRole getItem(int position) {
    return roles.get(position);
  }
  
  @Override
  public RoleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(context).inflate(R.layout.item_role, parent, false);
    return new RoleViewHolder(itemView);
  }
  
  @Override
  public void onBindViewHolder(RoleViewHolder holder, int position) {
    holder.nameText.setText(roles.get(position).roleName);
  }
  
  @Override
  public int getItemCount() {
    return roles.size();
  }
  
  public void setItemClickListener(OnItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }
  
  
  class RoleViewHolder extends RecyclerView.ViewHolder {
    TextView nameText;
    
    public RoleViewHolder(View itemView) {
      super(itemView);
      // The inflated item_role root is cast directly, so that layout's root view must be a
      // TextView.
      nameText = (TextView) itemView;
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (itemClickListener != null) {
            // getAdapterPosition can be RecyclerView.NO_POSITION while an update is pending, and
            // that value is forwarded unchanged.
            itemClickListener.onItemClick(getAdapterPosition(), v);
          }
        }
      });
    }
  }
}
