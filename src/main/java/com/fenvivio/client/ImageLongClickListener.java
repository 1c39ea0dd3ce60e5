package com.fenvivio.client;

import android.view.View;
import android.webkit.WebView;

final class ImageLongClickListener implements View.OnLongClickListener {

    final ContentActivity activity;
    ImageLongClickListener(ContentActivity activity) {
        this.activity = activity;
    }

    public boolean onLongClick(View view) {
        WebView.HitTestResult result = this.activity.webView.getHitTestResult();
        // Only image hits open the menu. The long press is consumed for every hit type, so the
        // WebView's default long-press handling never runs.
        switch (result.getType()) {
            case WebView.HitTestResult.IMAGE_TYPE:
                String imageUrl = result.getExtra();
                // ImageMenuClickListener compares these labels to choose the action, so the texts
                // must stay the same in both places.
                CharSequence[] items = {
                        "下载", "分享"
                };
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                        this.activity.self);
                builder.setItems(items, new ImageMenuClickListener(this,items,imageUrl));
                builder.create().show();
                break;
        }
        return true;
    }

}
