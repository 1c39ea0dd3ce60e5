/*
 * Runnable posted by checkNetworkAndLoad. Once online it starts the delayed entry; otherwise it
 * calls checkNetworkAndLoad again, which reposts it after 3000 ms.
 */
package com.fenvivio.client;

import com.fenvivio.client.util.AppUtils;
import com.fenvivio.client.util.Logger;

final class SplashNetworkTask implements Runnable {
	private SplashActivity activity;

	SplashNetworkTask(SplashActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		// This ends the polling loop once the activity is finishing, for example after an exit
		// path has run finishTask.
		if (this.activity.isFinishing()) {
			return;
		}
		if (AppUtils.isOnline(this.activity.context)) {
			this.activity.startDelayedEntry();
			Logger.log("--------isOnline:true-------");
		} else {
			Logger.log("--------isOnline:false-------");
			this.activity.checkNetworkAndLoad();
		}
	}
}
