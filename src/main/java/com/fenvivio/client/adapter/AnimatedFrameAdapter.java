/*
 * Fills list rows from AppInfo items with a title colored by the clicked flag, the author, the
 * publish date, and up to four image slots chosen by how many image URLs the item has. For each
 * slot it shows, getView sets an animated placeholder and copies that drawable into one of the
 * adapter-wide fields frame1 to frame4. It then registers the matching starter listener on the
 * view tree and asks MediaUtils to load the real image. The starters read those fields at pre-draw
 * time, so each field is assigned before its listener is added.
 */
package com.fenvivio.client.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.MediaUtils;
import com.fenvivio.client.R;
import com.fenvivio.client.model.AppInfo;

import lib.cache.disk.ImageCache;

import java.util.List;

public final class AnimatedFrameAdapter extends BaseAdapter {

	/**
	 * 设置动画播放
	 */
	AnimationDrawable frame1, frame2, frame3, frame4;
	/**
	 * Each starter holds this adapter and calls start() on its frame field when a draw is about to
	 * happen, so it animates whatever drawable the field holds then: the one from the latest
	 * getView that showed that slot.
	 */
	private ViewTreeObserver.OnPreDrawListener firstStarter = new FirstAnimationStarter(
			this);
	private ViewTreeObserver.OnPreDrawListener secondStarter = new SecondAnimationStarter(
			this);
	private ViewTreeObserver.OnPreDrawListener thirdStarter = new ThirdAnimationStarter(
			this);
	private ViewTreeObserver.OnPreDrawListener fourthStarter = new FourthAnimationStarter(
			this);

	private Context context;
	private LayoutInflater inflater;
	private List items;
	private ImageCache imageLoader;

	public AnimatedFrameAdapter(Context context, List items,
			ImageCache imageLoader) {
		this.context = context;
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
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		AnimatedItemViewHolder holder;
		if (convertView == null) {
			holder = new AnimatedItemViewHolder(this);
			// Only a null convertView is inflated and looked up; recycled rows get their holder
			// back from the tag.
			convertView = inflater.inflate(R.layout.animated_item_view, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.animated_item_title);
			holder.subtitle = (TextView) convertView
					.findViewById(R.id.animated_item_subtitle);
			holder.date = (TextView) convertView
					.findViewById(R.id.animated_item_date);
			holder.image1 = (ImageView) convertView
					.findViewById(R.id.animated_item_image1);
			holder.image2 = (ImageView) convertView
					.findViewById(R.id.animated_item_image2);
			holder.image3 = (ImageView) convertView
					.findViewById(R.id.animated_item_image3);
			holder.image4 = (ImageView) convertView
					.findViewById(R.id.animated_item_image4);
			convertView.setTag(holder);
		} else {
			holder = (AnimatedItemViewHolder) convertView.getTag();
		}
		AppInfo appInfo = (AppInfo) items.get(position);
		// Comparing from the literal sends a null clicked value to the else branch instead of
		// throwing.
		if ("1".equals(appInfo.getClicked())) {
			holder.title.setTextColor(context.getResources().getColorStateList(
					R.color.AppListItemUpdateable));
		} else {
			holder.title.setTextColor(context.getResources().getColorStateList(
					R.color.AppListItemTitle));
		}
		holder.title.setText(appInfo.getTitle());
		holder.subtitle.setText(appInfo.getAuthor());
		holder.date.setText(appInfo.getPubDate());
		// The URL count picks the slots. One URL shows slot 1 with urls[0]. Two show slots 2 and 3
		// with urls[0] and urls[1]. Three show slots 2, 3 and 4 with urls[0] to urls[2]. Zero or
		// more than three hide all four. A null array throws here.
		switch (appInfo.getImageUrls().length) {
		case 1:
			// 第一张图
			holder.image1.setVisibility(View.VISIBLE);
			holder.image1.setImageResource(R.drawable.app_default_icon);
			// The cast needs app_default_icon to be an AnimationDrawable, otherwise
			// ClassCastException; the field is set before the listener is registered so the
			// starter finds it assigned.
			frame1 = (AnimationDrawable) holder.image1.getDrawable();
			holder.image1.getViewTreeObserver().addOnPreDrawListener(
					firstStarter);
			// The cache key is the item id plus the slot number, so id 42 in slot 1 gives "42-1",
			// and one URL in different slots is cached under separate keys.
			MediaUtils.loadImage(imageLoader, holder.image1,
					appInfo.getId() + "-1", appInfo.getImageUrls()[0],
					context);
			// 第二张图
			holder.image2.setVisibility(View.GONE);
			// 第三张图
			holder.image3.setVisibility(View.GONE);
			// 第四张图
			holder.image4.setVisibility(View.GONE);
			break;
		case 2:
			// 第一张图
			holder.image1.setVisibility(View.GONE);
			// 第二张图
			holder.image2.setVisibility(View.VISIBLE);
			holder.image2.setImageResource(R.drawable.app_default_icon);
			frame2 = (AnimationDrawable) holder.image2.getDrawable();
			holder.image2.getViewTreeObserver().addOnPreDrawListener(
					secondStarter);
			MediaUtils.loadImage(imageLoader, holder.image2,
					appInfo.getId() + "-2", appInfo.getImageUrls()[0],
					context);
			// 第三张图
			holder.image3.setVisibility(View.VISIBLE);
			holder.image3.setImageResource(R.drawable.app_default_icon);
			frame3 = (AnimationDrawable) holder.image3.getDrawable();
			holder.image3.getViewTreeObserver().addOnPreDrawListener(
					thirdStarter);
			MediaUtils.loadImage(imageLoader, holder.image3,
					appInfo.getId() + "-3", appInfo.getImageUrls()[1],
					context);
			// 第四张图
			holder.image4.setVisibility(View.GONE);
			break;
		case 3:
			// 第一张图
			holder.image1.setVisibility(View.GONE);
			// 第二张图
			holder.image2.setVisibility(View.VISIBLE);
			holder.image2.setImageResource(R.drawable.app_default_icon);
			frame2 = (AnimationDrawable) holder.image2.getDrawable();
			holder.image2.getViewTreeObserver().addOnPreDrawListener(
					secondStarter);
			MediaUtils.loadImage(imageLoader, holder.image2,
					appInfo.getId() + "-2", appInfo.getImageUrls()[0],
					context);
			// 第三张图
			holder.image3.setVisibility(View.VISIBLE);
			holder.image3.setImageResource(R.drawable.app_default_icon);
			frame3 = (AnimationDrawable) holder.image3.getDrawable();
			holder.image3.getViewTreeObserver().addOnPreDrawListener(
					thirdStarter);
			MediaUtils.loadImage(imageLoader, holder.image3,
					appInfo.getId() + "-3", appInfo.getImageUrls()[1],
					context);
			// 第四张图
			holder.image4.setVisibility(View.VISIBLE);
			holder.image4.setImageResource(R.drawable.app_default_icon);
			frame4 = (AnimationDrawable) holder.image4.getDrawable();
			holder.image4.getViewTreeObserver().addOnPreDrawListener(
					fourthStarter);
			MediaUtils.loadImage(imageLoader, holder.image4,
					appInfo.getId() + "-4", appInfo.getImageUrls()[2],
					context);
			break;
		default:
			holder.image1.setVisibility(View.GONE);
			holder.image2.setVisibility(View.GONE);
			holder.image3.setVisibility(View.GONE);
			holder.image4.setVisibility(View.GONE);
			break;
		}
		return convertView;
	}
}
