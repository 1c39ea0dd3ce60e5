/*
 * Caches one article row's six views, stored as the row tag for reuse.
 */
package com.fenvivio.client.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ArticleViewHolder {
	TextView title;
	TextView summary;
	ImageView image;
	TextView category;
	TextView date;
	TextView source;

	ArticleViewHolder(ArticleListAdapter adapter) {
	}
}
