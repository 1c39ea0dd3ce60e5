/*
 * Shows SlideMenuItem entries as rows of a label and an icon image. It inflates a row only when no
 * recycled view is given and otherwise reads the IconViewHolder from the row's tag.
 */
package com.fenvivio.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.menu.SlideMenuItem;
import com.fenvivio.client.R;

import java.util.List;

public final class IconListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List items;

	public IconListAdapter(Context context, List items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// All rows share id 0.
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		IconViewHolder holder;
		if (convertView == null) {
			holder = new IconViewHolder(this);
			convertView = inflater.inflate(R.layout.icon_item_view, null);
			holder.label = (TextView) convertView
					.findViewById(R.id.icon_item_label);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.icon_item_image);
			convertView.setTag(holder);
		} else {
			holder = (IconViewHolder) convertView.getTag();
		}
		SlideMenuItem item = (SlideMenuItem) items.get(position);
		holder.label.setText(item.getTitle());
		holder.icon.setVisibility(View.VISIBLE);
		// Only the first resource id from getIcons() is used, so an empty array throws
		// ArrayIndexOutOfBoundsException; each element of items must also be a SlideMenuItem.
		holder.icon.setImageResource(item.getIcons()[0]);
		return convertView;
	}
}
