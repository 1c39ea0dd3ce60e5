package com.fenvivio.client;

import android.view.View;

final class NextClickListener implements android.view.View.OnClickListener {

    NextClickListener(ContentActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Assumes an article has already loaded, since ArticleLoader is what sets imageProcessor.
        this.activity.imageProcessor.cancel();
        // loaded makes ArticleLoader advance to the next article before it loads.
        this.activity.loaded = true;
        this.activity.position = 1 + this.activity.position;
        this.activity.progressDialog.setMessage("0%");
        this.activity.progressDialog.show();
        // These stay unclickable until PageRenderer enables them again, on both the success path
        // and the last-item path.
        this.activity.nextButton.setClickable(false);
        this.activity.shareButton.setClickable(false);
        this.activity.favoriteButton.setClickable(false);
        this.activity.webView.clearHistory();
        this.activity.webView.clearCache(true);
        this.activity.loadContent();
        this.activity.loadDetails();
    }

    private ContentActivity activity;
}
