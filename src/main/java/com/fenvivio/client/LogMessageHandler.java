/*
 * Handler that takes each message's text, logs it under the "msg" tag, and shows it in the content
 * activity's progress dialog and loading label.
 */
package com.fenvivio.client;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class LogMessageHandler extends Handler {

	private ContentActivity activity;

	LogMessageHandler(ContentActivity contentActivity) {
		this.activity = contentActivity;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		// message.obj must be non-null, because its toString() feeds all three outputs.
		Log.v("msg", message.obj.toString());
		this.activity.progressDialog.setMessage(message.obj.toString());
		this.activity.loadingText.setText(" " + message.obj.toString());
	}
}
