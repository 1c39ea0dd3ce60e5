/*
 * Lists DownloadRecord entries as rows with the app name, its status text, and an icon loaded
 * through MediaUtils from the record's icon URL. Recycled rows reuse their ThumbnailViewHolder
 * from the view tag instead of looking views up again.
 */
package com.fenvivio.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.MediaUtils;
import com.fenvivio.client.R;
import com.fenvivio.client.model.DownloadRecord;

import lib.cache.disk.ImageCache;

import java.util.List;

public final class ThumbnailListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List items;
	private ImageCache imageLoader;

	public ThumbnailListAdapter(Context context, List items,
			ImageCache imageLoader) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.imageLoader = imageLoader;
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
		// Every row has id 0.
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ThumbnailViewHolder holder;
		if (convertView == null) {
			holder = new ThumbnailViewHolder(this);
			convertView = inflater.inflate(R.layout.thumbnail_item_view, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.thumbnail_item_title);
			holder.subtitle = (TextView) convertView
					.findViewById(R.id.thumbnail_item_subtitle);
			holder.image = (ImageView) convertView
					.findViewById(R.id.item_image);
			convertView.setTag(holder);
		} else {
			holder = (ThumbnailViewHolder) convertView.getTag();
		}
		// Each element of items must be a DownloadRecord, or this cast throws ClassCastException.
		DownloadRecord record = (DownloadRecord) items.get(position);
		holder.title.setText(record.getAppName());
		holder.subtitle.setText(record.getStatus());
		// Setting the default icon first means a recycled row shows it, not the previous record's
		// icon, until MediaUtils replaces it.
		holder.image.setImageResource(R.drawable.app_default_icon);
		// The cache key is the icon URL with "-1" appended, while the plain URL is the load
		// source.
		MediaUtils.loadImage(imageLoader, holder.image,
				record.getIconUrl() + "-1", record.getIconUrl());
		return convertView;
	}
}
