/*
 * Click handler that switches the app list to type "3", shows the loading view and starts a
 * reload, then clears both horizontal rules on the empty-state image.
 */
package com.fenvivio.client;

import android.view.View;
import android.widget.RelativeLayout;

final class ModeThreeClickListener implements View.OnClickListener {

	private ApplistActivity activity;

	ModeThreeClickListener(ApplistActivity applistActivity) {
		this.activity = applistActivity;
	}

	public final void onClick(View v) {
		this.activity.listType = "3";
		this.activity.initLoadingView();
		this.activity.loadData();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.activity.emptyImage.getLayoutParams();
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
		// With both rules removed, the image keeps only the other layout rules it already had.
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
		this.activity.emptyImage.setLayoutParams(params);
	}
}
