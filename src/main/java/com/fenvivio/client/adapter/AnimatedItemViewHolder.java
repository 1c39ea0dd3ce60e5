/*
 * Caches one animated row's text and image views, kept as the row's tag for reuse.
 */
package com.fenvivio.client.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class AnimatedItemViewHolder {
	TextView title;
	TextView subtitle;
	TextView date;
	ImageView image1;
	ImageView image2;
	ImageView image3;
	ImageView image4;

	AnimatedItemViewHolder(AnimatedFrameAdapter adapter) {
	}
}
