package com.fenvivio.client;

import android.view.View;

/**
 * 下载清单关闭按钮处理
 *
 */
class DownloadListCloseListener implements
        android.view.View.OnClickListener {

    // 当前activity
    private DownloadlistActivity activity;

    /**
     * 构造，保存activity
     *
     * @param dl
     *            DownloadlistActivity实例
     */
    DownloadListCloseListener(DownloadlistActivity dl) {
        this.activity = dl;
    }

    /*
     * (non-Javadoc)点击直接关闭activity
     *
     * @see
     * android.view.View.OnClickListener#onClick(android.view.View)
     */
    public void onClick(View view) {
        // Finishing is the only action; nothing is saved or confirmed here before the activity
        // closes.
        this.activity.finish();
    }
}
