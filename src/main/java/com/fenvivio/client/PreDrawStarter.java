package com.fenvivio.client;

class PreDrawStarter
    implements android.view.ViewTreeObserver.OnPreDrawListener
{

    PreDrawStarter(ContentActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Starts the loading animation before every draw. Returning true lets the draw go ahead.
     */
    public boolean onPreDraw()
    {
        activity.loadingAnimation.start();
        return true;
    }

    private ContentActivity activity;
}
