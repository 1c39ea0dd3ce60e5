/*
 * Keeps a download row's icon, title and subtitle views for row recycling.
 */
package com.fenvivio.client.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ThumbnailViewHolder {
	ImageView image;
	TextView title;
	TextView subtitle;

	ThumbnailViewHolder(ThumbnailListAdapter adapter) {
	}
}
