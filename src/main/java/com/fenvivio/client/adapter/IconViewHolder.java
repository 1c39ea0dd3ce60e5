/*
 * Holds a menu row's label and icon views for reuse.
 */
package com.fenvivio.client.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class IconViewHolder {
	TextView label;
	ImageView icon;

	IconViewHolder(IconListAdapter adapter) {
	}
}
