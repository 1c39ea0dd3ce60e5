/*
 * Starts the adapter's frame1 animation before each draw and returns true so drawing proceeds;
 * getView sets frame1 first.
 */
package com.fenvivio.client.adapter;

import android.view.ViewTreeObserver;

final class FirstAnimationStarter implements ViewTreeObserver.OnPreDrawListener {

	private AnimatedFrameAdapter adapter;

	FirstAnimationStarter(AnimatedFrameAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final boolean onPreDraw() {
		adapter.frame1.start();
		return true;
	}
}
