/*
 * Stand-in for the SlidingMenu library (no registry serves it): only what MainActivity calls.
 * attachToActivity moves the activity's content into this host; the menu view is shown over it
 * while open. Touch modes, offsets and fading are kept but not animated.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	private final FrameLayout content;
	private final FrameLayout behind;
	private int mode;
	private int touchModeAbove;
	private float fadeDegree;

	public SlidingMenu(Activity activity) {
		super(activity);
		content = new FrameLayout(activity);
		behind = new FrameLayout(activity);
		behind.setVisibility(View.GONE);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	/** the part of the content left visible beside the open menu */
	public void setBehindOffset(int offset) {
		behind.setPadding(0, 0, offset, 0);
	}

	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}

	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
		while (root.getChildCount() > 0) {
			View child = root.getChildAt(0);
			root.removeViewAt(0);
			content.addView(child);
		}
		root.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View menu) {
		behind.removeAllViews();
		behind.addView(menu);
	}

	public boolean isMenuShowing() {
		return behind.getVisibility() == View.VISIBLE;
	}

	public void showContent() {
		behind.setVisibility(View.GONE);
	}

	public void showMenu() {
		behind.setVisibility(View.VISIBLE);
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}
}
