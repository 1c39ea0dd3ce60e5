/*
 * Screen that shows a QR code. onCreate fills the image view with an animated loading drawable and
 * registers a pre-draw listener, then starts a QrcodeFetchThread and wires the close and share
 * buttons. The handler, qrcodeImage, qrcodeText and updateTask (a QrcodeImageUpdater) are package
 * fields shared with those helper classes.
 */
package com.fenvivio.client;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;

import lib.cache.disk.ImageCache;

public class QrcodeActivity extends Activity {
	QrcodeActivity context;
	ImageCache imageCache;
	Handler handler;
	ImageView qrcodeImage;
	String qrcodeText;
	AnimationDrawable loadingAnimation;
	Runnable updateTask = new QrcodeImageUpdater(this);
	private ViewTreeObserver.OnPreDrawListener preDrawListener = new QrcodePreDrawListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode);

		this.context = this;
		this.imageCache = ImageCache.get(this);
		this.qrcodeImage = ((ImageView)findViewById(R.id.qr_code_image));
		// The handler is created on the UI thread in onCreate, before the fetch thread starts.
		this.handler = new Handler();
		((ImageView)findViewById(R.id.about)).setOnClickListener(new QrcodeCloseClickListener(this));

		this.qrcodeImage.setVisibility(View.VISIBLE);
		this.qrcodeImage.setImageResource(R.drawable.loading_anim_small);
		// The cast requires loading_anim_small to be an AnimationDrawable; the animation object is
		// kept so the pre-draw listener can reach it.
		this.loadingAnimation = (AnimationDrawable)this.qrcodeImage.getDrawable();
		this.qrcodeImage.getViewTreeObserver().addOnPreDrawListener(this.preDrawListener);

		// The thread starts only after handler and qrcodeImage have been set.
		new QrcodeFetchThread(this).start();

		// The view with id backbutton is wired here as the share action.
		shareButton = ((Button) findViewById(R.id.backbutton));
		shareButton.setOnClickListener(new QrcodeShareClickListener(this));
	}
	private Button shareButton;
}
