package com.fenvivio.client;

final class ImageApplier implements Runnable {
    private ContentActivity activity;

    ImageApplier(ContentActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // Acts only when showContent is set. It puts the downloaded bitmap on the bottom button,
        // then updates the button with false.
        if (this.activity.showContent) {
            this.activity.bottomButton.setImageBitmap(this.activity.bitmap);
            ContentActivity.updateBottomButton(activity, false);
        }
    }
}
