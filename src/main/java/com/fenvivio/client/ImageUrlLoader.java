package com.fenvivio.client;

import com.handmark.pulltorefresh.library.MediaUtils;
import com.fenvivio.client.api.ArticleApi;
import com.fenvivio.client.util.ApiConstants;

import org.json.JSONException;

/**
 * Downloads the first detail's imgUrl into activity.bitmap when showContent is set. reloadTask is
 * posted in every case, including failures and a false showContent.
 */
final class ImageUrlLoader extends Thread {

    private ContentActivity activity;

    ImageUrlLoader(ContentActivity activity) {
        this.activity = activity;
    }

    public void run() {
        ArticleApi articleApi = new ArticleApi();
        if (this.activity.showContent) {
            this.activity.contentJson = articleApi.fetchFirstDetail(this.activity.self,
                    ApiConstants.BASE_URL, "1");
            try {
                if (this.activity.contentJson != null) {
                    // A missing imgUrl key throws JSONException, which is only logged, and bitmap
                    // keeps its previous value.
                    String url = String.valueOf(this.activity.contentJson.get("imgUrl"));
                    this.activity.bitmap = MediaUtils.downloadBitmap(url);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        this.activity.handler.post(this.activity.reloadTask);
    }
}
