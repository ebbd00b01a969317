/*
 * Shows a list of strings as the body of a BaseDialog and reports the tapped row's position
 * through ItemClickListener. The constructor builds a ListView whose adapter inflates one row per
 * string and reuses rows through a holder kept in the view tag. A tap closes the dialog only when
 * a listener is set; with no listener, taps do nothing.
 */
package com.ralroria.dilemu.lib.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralroria.dilemu.lib.R;

import java.util.ArrayList;
import java.util.List;

public class ListDialog extends BaseDialog implements AdapterView.OnItemClickListener {

	private ItemClickListener listener;

	/**
	 * The adapter keeps the given list and reads its size and entries whenever rows are laid out.
	 */
	public ListDialog(Context context, List<String> items) {
		super(context);

		View content = LayoutInflater.from(context).inflate(R.layout.layout_dialog_list, null);
		ListView lv = (ListView) content.findViewById(R.id.lv_dialog);
		lv.setOnItemClickListener(this);
		lv.setAdapter(new ItemsAdapter(items));
		setCustomView(content);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (listener != null) {
			listener.onItemSelected(position);
			dismiss();
		}
	}

	public void setListener(ItemClickListener listener) {
		this.listener = listener;
	}

	public interface ItemClickListener {
		void onItemSelected(int position);
	}

	private class ItemsAdapter extends BaseAdapter {

		/**
		 * The initial empty list is replaced by the constructor argument.
		 */
		List<String> items = new ArrayList<>();

		public ItemsAdapter(List<String> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListItemHolder holder;
			// A new row is inflated and its holder cached in the tag; a recycled row reuses the
			// cached holder instead of searching its views again.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.layout_dialog_list_item, parent, false);
				holder = new ListItemHolder();
				holder.titleView = (TextView) convertView.findViewById(R.id.list_dialog_item_title);
				convertView.setTag(holder);
			} else {
				holder = (ListItemHolder) convertView.getTag();
			}

			holder.titleView.setText(items.get(position));
			return convertView;
		}

		class ListItemHolder {
			TextView titleView;
		}
	}
}
