/*
 * Starts the adapter's frame3 animation before each draw and returns true so drawing proceeds;
 * getView sets frame3 first.
 */
package com.fenvivio.client.adapter;

import android.view.ViewTreeObserver;

final class ThirdAnimationStarter implements ViewTreeObserver.OnPreDrawListener {

	private AnimatedFrameAdapter adapter;

	ThirdAnimationStarter(AnimatedFrameAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final boolean onPreDraw() {
		adapter.frame3.start();
		return true;
	}
}
