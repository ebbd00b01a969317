/*
 * Lists the titles of a Menu's items in a RecyclerView body for BaseDialog and passes the tapped
 * MenuItem to MenuItemListener. The adapter reads the menu on every count and bind, so a null menu
 * gives an empty list and items are looked up by position rather than copied. Each row holder
 * installs its click handler once when it is created. That handler finds the item from the
 * holder's layout position at click time, so a recycled row needs no new handler. The dialog
 * dismisses itself after a tap only when a listener is set.
 */
package com.ralroria.dilemu.lib.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralroria.dilemu.lib.R;
import com.ralroria.dilemu.lib.widgets.decoration.ListDividerDecoration;

public class MenuDialog extends BaseDialog {

	private Menu menu;
	/**
	 * Public, and also settable through setItemListener; read at each click.
	 */
	public MenuItemListener itemListener;

	public MenuDialog(Context context, Menu menu) {
		super(context);
		this.menu = menu;
		View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_menu, null);
		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_menu_dialog);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		// Adds dividers between rows.
		recyclerView.addItemDecoration(ListDividerDecoration.create(context));
		recyclerView.setAdapter(new MenuAdapter());
		setCustomView(view);
	}

	public void setItemListener(MenuItemListener listener) {
		this.itemListener = listener;
	}

	private class MenuAdapter extends RecyclerView.Adapter {

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindItemHolder((MenuItemHolder) holder, position);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createItemHolder(parent, viewType);
		}

		public MenuItemHolder createItemHolder(ViewGroup parent, int i) {
			// Rows share the plain list-row layout with ListDialog, inflated with the dialog's
			// context.
			View itemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_dialog_list_item, parent, false);
			return new MenuItemHolder(itemView);
		}

		public void bindItemHolder(MenuItemHolder holder, int position) {
			MenuItem item = menu.getItem(position);
			holder.titleView.setText(item.getTitle());
		}

		@Override
		public int getItemCount() {
			return menu == null ? 0 : menu.size();
		}

		class MenuItemHolder extends RecyclerView.ViewHolder {

			TextView titleView;

			public MenuItemHolder(View itemView) {
				super(itemView);
				titleView = (TextView) itemView.findViewById(R.id.list_dialog_item_title);
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (itemListener != null) {
							// The layout position is read when the tap happens, so it matches the
							// row as currently shown.
							itemListener.onMenuItemSelected(menu.getItem(getLayoutPosition()));
							dismiss();
						}
					}
				});
			}
		}
	}

	public interface MenuItemListener {
		void onMenuItemSelected(MenuItem item);
	}
}
