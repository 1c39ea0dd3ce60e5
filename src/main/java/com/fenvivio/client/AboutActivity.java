/*
 * Builds the about screen: it fills the header with the about text, putting the app name into both
 * of its format slots, and wires the close and download image buttons to listeners that each
 * receive this activity.
 */
package com.fenvivio.client;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 关于Activity
 * 
 */
public class AboutActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);

		TextView headerText = (TextView) findViewById(R.id.header_text);
		String appName = getString(R.string.the_app_name);
		headerText.setText(String.format(getString(R.string.the_about_info),
				appName, appName));

		ImageView closeButton = (ImageView) findViewById(R.id.the_close_btn);
		closeButton.setOnClickListener(new AboutCloseListener(this));

		ImageView actionButton = (ImageView) findViewById(R.id.content_download_btn);
		actionButton.setOnClickListener(new AboutActionListener(this));

	}

}
