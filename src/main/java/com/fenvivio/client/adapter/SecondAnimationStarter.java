/*
 * Starts the adapter's frame2 animation before each draw and returns true so drawing proceeds;
 * getView sets frame2 first.
 */
package com.fenvivio.client.adapter;

import android.view.ViewTreeObserver;

final class SecondAnimationStarter implements ViewTreeObserver.OnPreDrawListener {

	private AnimatedFrameAdapter adapter;

	SecondAnimationStarter(AnimatedFrameAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final boolean onPreDraw() {
		adapter.frame2.start();
		return true;
	}
}
