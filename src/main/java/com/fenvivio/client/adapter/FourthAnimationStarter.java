/*
 * Starts the adapter's frame4 animation before each draw and returns true so drawing proceeds;
 * getView sets frame4 first.
 */
package com.fenvivio.client.adapter;

import android.view.ViewTreeObserver;

final class FourthAnimationStarter implements ViewTreeObserver.OnPreDrawListener {

	private AnimatedFrameAdapter adapter;

	FourthAnimationStarter(AnimatedFrameAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final boolean onPreDraw() {
		adapter.frame4.start();
		return true;
	}
}
