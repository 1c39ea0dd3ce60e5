package com.fenvivio.client;

import com.fenvivio.client.widget.Callback;

class PullRefreshListener
    implements Callback
{

    PullRefreshListener(ContentActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Called on the pull action. It updates the bottom button with true, while ImageApplier passes
     * false.
     */
    public void onAction()
    {
        ContentActivity.updateBottomButton(activity, true);
    }

    private ContentActivity activity;
}
