package com.fenvivio.client;

import android.view.View;

/**
 * Sends every click to ContentActivity.handleAction for the activity given at construction.
 */
class ActionClickListener
    implements android.view.View.OnClickListener
{

    ActionClickListener(ContentActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        ContentActivity.handleAction(activity);
    }

    private ContentActivity activity;
}
