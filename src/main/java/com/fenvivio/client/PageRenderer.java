package com.fenvivio.client;

import android.view.View;
import android.webkit.WebSettings;
import android.widget.Toast;

/**
 * Runs on the handler's thread once ArticleLoader has finished and shows the result.
 */
final class PageRenderer implements Runnable {

    private ContentActivity activity;

    PageRenderer(ContentActivity activity)
    {
        this.activity = activity;
    }

    public void run() {
        // No next article: show the notice, restore the buttons and dismiss the progress dialog,
        // leaving the WebView unchanged.
        if (this.activity.pageUrl == null) {
            Toast.makeText(this.activity.self, "已经是最后一条！", Toast.LENGTH_SHORT).show();
            this.activity.loadingImage.setVisibility(View.GONE);
            this.activity.loadingText.setVisibility(View.GONE);

            this.activity.nextButton.setClickable(true);
            this.activity.shareButton.setClickable(true);
            this.activity.favoriteButton.setClickable(true);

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
        // Caching is off so each article renders from the HTML just built.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        activity.webView.setHapticFeedbackEnabled(false);
        activity.webView.setHorizontalScrollBarEnabled(false);
        activity.webView.setWebViewClient(new ContentWebViewClient(activity));
        activity.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        activity.webView.setBackgroundColor(activity.getResources().getColor(R.color.web_back));
        // With a null base URL, the page comes only from contentHtml.
        activity.webView.loadDataWithBaseURL(null, activity.contentHtml, "text/html", "utf-8", null);
        activity.webView.scrollTo(0,0);

        try {
            // The favourite icon follows the store. If the lookup fails, the previous icon stays.
            boolean favFlag = activity.articleStore.isFavorite(activity.contentId);
            if(favFlag)
                activity.favoriteButton.setImageResource(R.drawable.favyes);
            else
                activity.favoriteButton.setImageResource(R.drawable.fav);
        } catch (Exception e) {
            e.printStackTrace();
        }

        activity.loadingImage.setVisibility(View.GONE);
        activity.loadingText.setVisibility(View.GONE);
        activity.webView.setVisibility(View.VISIBLE);

        // Mirrors the last-item path, so the buttons disabled by NextClickListener are always
        // enabled again.
        activity.nextButton.setClickable(true);
        activity.shareButton.setClickable(true);
        activity.favoriteButton.setClickable(true);

        activity.progressDialog.cancel();
    }
}
