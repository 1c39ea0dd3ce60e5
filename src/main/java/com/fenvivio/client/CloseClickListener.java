package com.fenvivio.client;

import android.view.View;

final class CloseClickListener implements android.view.View.OnClickListener {

    CloseClickListener(ContentActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Pending image caching is cancelled before finishing. imageProcessor stays null until
        // ArticleLoader has run once.
        if (this.activity.imageProcessor != null) {
            this.activity.imageProcessor.cancel();
        }
        this.activity.finish();
    }

    private ContentActivity activity;
}
