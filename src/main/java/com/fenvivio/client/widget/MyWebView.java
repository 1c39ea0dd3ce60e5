/*
 * WebView that notifies an optional Callback on every scroll change, after the base class has
 * handled the change.
 */
package com.fenvivio.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 滚动时回调的 WebView
 */
public class MyWebView extends WebView {
	private Callback scrollListener;

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollListener(Callback scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// With no listener set, scrolling runs only the default behaviour.
		if (scrollListener != null) {
			scrollListener.onAction();
		}
	}
}
