/*
 * Binds AppItem entries to article rows showing title, summary, image, date and source, reusing
 * recycled rows through an ArticleViewHolder stored as the row tag. The image goes through
 * MediaUtils with the image URL as both the cache key and the source.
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

import lib.cache.disk.ImageCache;
import thirdparty.market.model.AppItem;

import java.util.List;

/**
 * 文章列表适配器
 */
public final class ArticleListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List items;
	private ImageCache imageLoader;

	public ArticleListAdapter(Context context, List items,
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
		// Ids are all 0, so callers cannot identify an article by id.
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		ArticleViewHolder holder;
		if (convertView == null) {
			holder = new ArticleViewHolder(this);
			// Only a null convertView inflates and looks up views; a recycled row gets its views
			// from the tag.
			convertView = inflater.inflate(R.layout.article_item_view, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.article_item_title);
			holder.summary = (TextView) convertView
					.findViewById(R.id.article_item_summary);
			holder.image = (ImageView) convertView
					.findViewById(R.id.item_image);
			holder.category = (TextView) convertView
					.findViewById(R.id.article_item_category);
			holder.date = (TextView) convertView
					.findViewById(R.id.article_item_date);
			holder.source = (TextView) convertView
					.findViewById(R.id.article_item_source);
			convertView.setTag(holder);
		} else {
			holder = (ArticleViewHolder) convertView.getTag();
		}
		// Every element of items must be an AppItem, or this cast throws ClassCastException.
		AppItem appItem = (AppItem) items.get(position);
		holder.title.setText(appItem.getTitle());
		holder.summary.setText(appItem.getSummary());
		holder.image.setVisibility(View.VISIBLE);
		MediaUtils.loadImage(imageLoader, holder.image, appItem.getImageUrl(), appItem.getImageUrl());
		holder.category.setText(appItem.getCategory());
		holder.date.setText(appItem.getDate());
		holder.source.setText(appItem.getSource());
		// Category text is still written above, but the view is hidden on every bind, so it never
		// appears in this row.
		holder.category.setVisibility(View.GONE);
		return convertView;
	}
}
