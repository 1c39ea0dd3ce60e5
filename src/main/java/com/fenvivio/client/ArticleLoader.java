package com.fenvivio.client;

import android.content.Context;
import android.content.Intent;

import com.fenvivio.client.api.ArticleApi;
import com.fenvivio.client.util.ApiConstants;
import com.fenvivio.client.crypto.ImageCacheProcessor;
import com.fenvivio.client.model.AppInfo;
import com.fenvivio.client.model.NoticeInfo;

/**
 * Background thread that loads the current article, builds its HTML and posts refreshTask to the
 * activity's handler.
 */
final class ArticleLoader extends Thread {

    private ContentActivity activity;

    ArticleLoader(ContentActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // When loaded is set, as NextClickListener sets it, first step to the next article. The
        // flag is cleared so each request takes only one step.
        if (this.activity.loaded) {
            this.activity.loaded = false;
            try {
                AppInfo article = activity.articleStore.getArticle(activity.contentId,
                        activity.flag);

                this.activity.pageUrl = article == null ? null : activity.articleStore.getLastArticleId(article, activity.flag);
                // A null pageUrl means there is no next article. refreshTask is posted with
                // pageUrl still null, so PageRenderer shows the last-item notice and nothing more
                // is loaded.
                if (this.activity.pageUrl == null) {
                    this.activity.handler.post(this.activity.refreshTask);
                    return;
                }
                this.activity.contentId = this.activity.pageUrl;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ArticleApi articleApi = new ArticleApi();
        NoticeInfo storedDetail = null;
        try {
            storedDetail = activity.articleStore.getArticleDetail(activity.contentId);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // A stored detail is used when present. Otherwise it is fetched from the server and
        // stored, and a failed insert is only logged.
        if (storedDetail == null) {
            this.activity.articleDetail = articleApi.fetchArticleDetail(this.activity.self,
                    ApiConstants.BASE_URL, this.activity.contentId);
            try {
                activity.articleStore.insertArticleDetail(this.activity.articleDetail);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (this.activity.articleDetail == null)
                this.activity.articleDetail = new NoticeInfo();
            this.activity.articleDetail = storedDetail;
        }

        StringBuffer sb = new StringBuffer();
        // A null detail after both sources leaves only the apology text in the page.
        if (this.activity.articleDetail != null) {
            sb.append("<h2 style='color:#8B0000;'>" + this.activity.articleDetail.getTitle()
                    + "</h2><br/>");
            sb.append("<br/>");
            sb.append(this.activity.articleDetail.getContent());
            if (this.activity.showContent)
                sb.append("<br/><br/><br/><br/><br/><br/>");
            // Flag "1" skips marking the article clicked and skips the position broadcast.
            if (!activity.flag.equals("1")) {
                try {
                    activity.articleStore.markArticleClicked(activity.contentId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent("com.fenvivio.client.ContentActivity");
                intent.putExtra("position", this.activity.position);
                this.activity.self.sendBroadcast(intent);
            }
        } else
            sb.append("抱歉，暂未获取到文章内容，请谅解!");
        this.activity.contentHtml = sb.toString();
        // Image references are rewritten by cacheImages against the private imgcache directory.
        // The processor is kept on the activity so the close and next buttons can cancel it.
        String dir = this.activity.getApplicationContext().getDir("imgcache", Context.MODE_PRIVATE).getPath();
        this.activity.imageProcessor = new ImageCacheProcessor();
        this.activity.contentHtml = this.activity.imageProcessor.cacheImages(this.activity.handler,
                this.activity.contentHtml, dir);
        // Posted to the handler so the view updates run on that handler's thread.
        this.activity.handler.post(this.activity.refreshTask);
    }

}
