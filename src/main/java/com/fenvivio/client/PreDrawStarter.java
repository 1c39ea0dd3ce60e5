package com.fenvivio.client;

// Referenced classes of package com.fenvivio.client:
//            ContentActivity

class PreDrawStarter
    implements android.view.ViewTreeObserver.OnPreDrawListener
{

    PreDrawStarter(ContentActivity activity)
    {
        this.activity = activity;
    }

    public boolean onPreDraw()
    {
        activity.loadingAnimation.start();
        return true;
    }

    private ContentActivity activity;
}
