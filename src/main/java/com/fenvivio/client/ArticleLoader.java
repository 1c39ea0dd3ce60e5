package com.fenvivio.client;

import android.content.Context;
import android.content.Intent;

import com.fenvivio.client.api.ArticleApi;
import com.fenvivio.client.util.ApiConstants;
import com.fenvivio.client.crypto.ImageCacheProcessor;
import com.fenvivio.client.model.AppInfo;
import com.fenvivio.client.model.NoticeInfo;

final class ArticleLoader extends Thread {

    private ContentActivity activity;

    ArticleLoader(ContentActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (this.activity.loaded) {
            this.activity.loaded = false;
            try {
                AppInfo listInfo = activity.downloadHelper.getArticle(activity.contentId,
                        activity.flag);

                this.activity.pageUrl = listInfo == null ? null : activity.downloadHelper.getLastArticleId(listInfo, activity.flag);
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
        NoticeInfo appInfo = null;
        try {
            appInfo = activity.downloadHelper.getArticleDetail(activity.contentId);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (appInfo == null) {
            this.activity.dataHelper = articleApi.fetchArticleDetail(this.activity.self,
                    ApiConstants.BASE_URL, this.activity.contentId);
            try {
                activity.downloadHelper.insertArticleDetail(this.activity.dataHelper);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (this.activity.dataHelper == null)
                this.activity.dataHelper = new NoticeInfo();
            this.activity.dataHelper = appInfo;
        }

        StringBuffer sb = new StringBuffer();
        if (this.activity.dataHelper != null) {
            sb.append("<h2 style='color:#8B0000;'>" + this.activity.dataHelper.getTitle()
                    + "</h2><br/>");
            sb.append("<br/>");
            sb.append(this.activity.dataHelper.getContent());
            if (this.activity.showContent)
                sb.append("<br/><br/><br/><br/><br/><br/>");
            if (!activity.flag.equals("1")) {
                try {
                    activity.downloadHelper.markArticleClicked(activity.contentId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent("com.fenvivio.client.ContentActivity");
                intent.putExtra("position", this.activity.position);
                this.activity.self.sendBroadcast(intent);
            }
        } else
            sb.append("抱歉，暂未获取到文章内容，请谅解!");
        this.activity.contentType = sb.toString();
        String dir = this.activity.getApplicationContext().getDir("imgcache", Context.MODE_PRIVATE).getPath();
        this.activity.asyncTask = new ImageCacheProcessor();
        this.activity.contentType = this.activity.asyncTask.cacheImages(this.activity.handler,
                this.activity.contentType, dir);
        this.activity.handler.post(this.activity.refreshTask);
    }

}
