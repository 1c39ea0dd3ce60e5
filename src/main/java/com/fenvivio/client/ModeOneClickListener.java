/*
 * Click handler that switches the app list to type "1", shows the loading view, starts a reload,
 * and moves the empty-state image to the parent's right edge.
 */
package com.fenvivio.client;

import android.view.View;
import android.widget.RelativeLayout;

final class ModeOneClickListener implements View.OnClickListener {

	private ApplistActivity activity;

	ModeOneClickListener(ApplistActivity applistActivity) {
		this.activity = applistActivity;
	}

	public final void onClick(View v) {
		this.activity.listType = "1";
		this.activity.initLoadingView();
		this.activity.loadData();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.activity.emptyImage.getLayoutParams();
		// A verb of 0 removes the CENTER_HORIZONTAL rule, so only the right alignment applies.
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		this.activity.emptyImage.setLayoutParams(params);
	}
}
