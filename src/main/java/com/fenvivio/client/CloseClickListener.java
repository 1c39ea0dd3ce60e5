package com.fenvivio.client;

import android.view.View;

final class CloseClickListener implements android.view.View.OnClickListener {

    CloseClickListener(ContentActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (this.activity.asyncTask != null) {
            this.activity.asyncTask.cancel();
        }
        this.activity.finish();
    }

    private ContentActivity activity;
}
