package com.fenvivio.client;

import android.webkit.WebSettings;
import android.widget.Toast;

final class PageRenderer implements Runnable {

    private ContentActivity activity;

    PageRenderer(ContentActivity activity)
    {
        this.activity = activity;
    }

    public void run() {
        if (this.activity.pageUrl == null) {
            Toast.makeText(this.activity.self, "已经是最后一条！", Toast.LENGTH_SHORT).show();
            this.activity.loadingImage.setVisibility(8);
            this.activity.loadingText.setVisibility(8);

            this.activity.backButton.setClickable(true);
            this.activity.forwardButton.setClickable(true);
            this.activity.shareButton.setClickable(true);

            activity.progressDialog.cancel();
            return;
        }
        ContentActivity.attachScrollListener(activity);
        ContentActivity.attachLongClickListener(activity);

        WebSettings settings = activity.webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(false);

        settings.setLightTouchEnabled(true);
        settings.setCacheMode(2);

        activity.webView.setHapticFeedbackEnabled(false);
        activity.webView.setHorizontalScrollBarEnabled(false);
        activity.webView.setWebViewClient(new ContentWebViewClient(activity));
        activity.webView.setScrollBarStyle(0x02000000);
        activity.webView.setBackgroundColor(activity.getResources().getColor(R.color.web_back));
        activity.webView.loadDataWithBaseURL(null, activity.contentType, "text/html", "utf-8", null);
        activity.webView.scrollTo(0,0);

        try {
            boolean favFlag = activity.downloadHelper.isFavorite(activity.contentId);
            if(favFlag)
                activity.shareButton.setImageResource(R.drawable.favyes);
            else
                activity.shareButton.setImageResource(R.drawable.fav);
        } catch (Exception e) {
            e.printStackTrace();
        }

        activity.loadingImage.setVisibility(8);
        activity.loadingText.setVisibility(8);
        activity.webView.setVisibility(0);

        activity.backButton.setClickable(true);
        activity.forwardButton.setClickable(true);
        activity.shareButton.setClickable(true);

        activity.progressDialog.cancel();
    }
}
