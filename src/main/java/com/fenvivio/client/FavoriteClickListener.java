package com.fenvivio.client;

import android.view.View;
import android.widget.Toast;

class FavoriteClickListener
    implements android.view.View.OnClickListener
{

    FavoriteClickListener(ContentActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view) {

        try {
            boolean favFlag = this.activity.downloadHelper
                    .isFavorite(this.activity.dataHelper.getArticleId());
            if (favFlag) {
                activity.shareButton.setImageResource(R.drawable.fav);
                this.activity.downloadHelper.removeFavorite(this.activity.dataHelper.getArticleId());
                this.activity.downloadHelper.deleteArticleDetail(this.activity.dataHelper.getArticleId());
                Toast.makeText(this.activity.self, "收藏取消", Toast.LENGTH_SHORT).show();
            } else {
                int favCount = this.activity.downloadHelper.getFavorites().size();
                int max = Integer.valueOf(this.activity.getString(R.string.max_fav)).intValue();
                if (favCount >= max) {
                    Toast.makeText(this.activity.self, "收藏已满", Toast.LENGTH_SHORT).show();
                } else {
                    this.activity.downloadHelper.insertArticleDetail(this.activity.dataHelper);
                    this.activity.downloadHelper.addFavorite(this.activity.dataHelper.getArticleId());
                    this.activity.shareButton.setImageResource(R.drawable.favyes);
                    Toast.makeText(this.activity.self, "收藏成功", Toast.LENGTH_SHORT).show();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ContentActivity activity;
}
