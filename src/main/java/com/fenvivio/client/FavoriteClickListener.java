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

    /**
     * Toggles the favourite state of the shown article. Removing also deletes the stored detail.
     * Adding stores the detail before the favourite entry. A null articleDetail or any store error
     * is caught below and only logged.
     */
    public void onClick(View view) {

        try {
            boolean favFlag = this.activity.articleStore
                    .isFavorite(this.activity.articleDetail.getArticleId());
            if (favFlag) {
                activity.favoriteButton.setImageResource(R.drawable.fav);
                this.activity.articleStore.removeFavorite(this.activity.articleDetail.getArticleId());
                this.activity.articleStore.deleteArticleDetail(this.activity.articleDetail.getArticleId());
                Toast.makeText(this.activity.self, "收藏取消", Toast.LENGTH_SHORT).show();
            } else {
                int favCount = this.activity.articleStore.getFavorites().size();
                // The cap comes from the max_fav string resource. A non-numeric value throws
                // NumberFormatException, which the catch below only logs.
                int max = Integer.valueOf(this.activity.getString(R.string.max_fav)).intValue();
                if (favCount >= max) {
                    Toast.makeText(this.activity.self, "收藏已满", Toast.LENGTH_SHORT).show();
                } else {
                    this.activity.articleStore.insertArticleDetail(this.activity.articleDetail);
                    this.activity.articleStore.addFavorite(this.activity.articleDetail.getArticleId());
                    this.activity.favoriteButton.setImageResource(R.drawable.favyes);
                    Toast.makeText(this.activity.self, "收藏成功", Toast.LENGTH_SHORT).show();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ContentActivity activity;
}
