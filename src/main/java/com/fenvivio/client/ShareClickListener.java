package com.fenvivio.client;

import android.view.View;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.MediaUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class ShareClickListener implements android.view.View.OnClickListener {

    ShareClickListener(ContentActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Shares "#app name#title" as the subject and share_url with the URL-encoded app name
        // appended. Without a loaded article, only a toast is shown.
        if (this.activity.articleDetail != null) {
            String name = this.activity.getString(R.string.app_name);
            String subject = '#' + name + '#' + this.activity.articleDetail.getTitle();
            String url = this.activity.getString(R.string.share_url);
            try {
                url += "&name=" + URLEncoder.encode(name, "utf-8");
                MediaUtils.shareText(this.activity, subject, url);
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
        } else {
            Toast.makeText(this.activity.self, "无可分享内容", Toast.LENGTH_SHORT).show();
        }
    }

    private ContentActivity activity;
}
