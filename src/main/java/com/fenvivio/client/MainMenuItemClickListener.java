/*
 * Routes taps in MainActivity's sliding menu by comparing the tapped item's title with string
 * resources. Most titles open another screen with the zoom transition. The share title builds
 * share text and a link, the menu title toggles the menu, and the clear title clears the cache,
 * closes the menu and shows a toast.
 */
package com.fenvivio.client;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.MediaUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 菜单列表item点击事件
 * 
 */
final class MainMenuItemClickListener implements AdapterView.OnItemClickListener {

	/**
	 * 主activity
	 */
	private MainActivity mActivity;

	/**
	 * 构造函数
	 * 
	 * @param paramActivity
	 *            MainActivity
	 */
	MainMenuItemClickListener(MainActivity paramActivity) {
		this.mActivity = paramActivity;
	}

	@SuppressWarnings("rawtype")
	@Override
	public final void onItemClick(final AdapterView paramAdapterView,
			final View paramView, final int paramPosition, final long paramLong) {
		// Titles are tested in order and the first equal one wins; a title matching none of them
		// does nothing. Each branch reads the item from menuItems again.
		if (((com.handmark.pulltorefresh.library.menu.SlideMenuItem) mActivity.menuItems.get(paramPosition)).getTitle()
				.equals(mActivity.getString(R.string.favorite_name))) {

			Intent intent = new Intent(mActivity, FavlistActivity.class);
			mActivity.startActivity(intent);
			mActivity.overridePendingTransition(R.anim.zoom_enter,
					R.anim.zoom_exit);
		} else if (((com.handmark.pulltorefresh.library.menu.SlideMenuItem) mActivity.menuItems.get(paramPosition)).getTitle()
				.equals(mActivity.getString(R.string.download_name))) {
			Intent intent = new Intent(mActivity, DownloadlistActivity.class);
			mActivity.startActivity(intent);
			mActivity.overridePendingTransition(R.anim.zoom_enter,
					R.anim.zoom_exit);
		} else if (((com.handmark.pulltorefresh.library.menu.SlideMenuItem) mActivity.menuItems.get(paramPosition)).getTitle()
				.equals(mActivity.getString(R.string.about_name))) {
			Intent intent = new Intent(mActivity, AboutActivity.class);
			mActivity.startActivity(intent);
			mActivity.overridePendingTransition(R.anim.zoom_enter,
					R.anim.zoom_exit);

		} else if (((com.handmark.pulltorefresh.library.menu.SlideMenuItem) mActivity.menuItems.get(paramPosition)).getTitle()
				.equals(mActivity.getString(R.string.got_app_name))) {
			Intent intent = new Intent(mActivity, ApplistActivity.class);
			mActivity.startActivity(intent);
			mActivity.overridePendingTransition(R.anim.zoom_enter,
					R.anim.zoom_exit);

		} else if (((com.handmark.pulltorefresh.library.menu.SlideMenuItem) mActivity.menuItems.get(paramPosition)).getTitle()
				.equals(mActivity.getString(R.string.share_title))) {

			// The share text puts the app name in both format slots. The link appends "&name=" and
			// the UTF-8 URL-encoded name, so "My App" becomes "My+App".
			String appName = mActivity.getString(R.string.the_app_name);
			String appUrl = mActivity.getString(R.string.the_main_url);
			String shareInfo = mActivity.getString(R.string.the_share_info);
			try {
				MediaUtils
						.shareText(mActivity.context, String
								.format(shareInfo, appName, appName),
								appUrl
								+ "&name="
								+ URLEncoder.encode(appName, "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else if (((com.handmark.pulltorefresh.library.menu.SlideMenuItem) mActivity.menuItems.get(paramPosition)).getTitle()
				.equals(mActivity.getString(R.string.menu_name))) {

			// Picking the menu's own title only closes or opens the menu again.
			mActivity.slidingMenu.toggle();

		} else if (((com.handmark.pulltorefresh.library.menu.SlideMenuItem) mActivity.menuItems.get(paramPosition)).getTitle()
				.equals(mActivity.getString(R.string.clear_name))) {
			// clearCacheAndReload runs first, then the menu closes and the confirmation toast
			// appears.
			MainActivity.clearCacheAndReload(mActivity);
			mActivity.slidingMenu.toggle();
			Toast.makeText(mActivity.context,
					mActivity.getString(R.string.clear_cache_done),
					Toast.LENGTH_SHORT).show();

		} else if (((com.handmark.pulltorefresh.library.menu.SlideMenuItem) mActivity.menuItems.get(paramPosition)).getTitle()
				.equals(mActivity.getString(R.string.qrccode_name))) {
			Intent intent = new Intent(mActivity, QrcodeActivity.class);
			mActivity.startActivity(intent);
			mActivity.overridePendingTransition(R.anim.zoom_enter,
					R.anim.zoom_exit);

		}
	}
}
