// Stand-in for the AdMob SDK's banner view, an ad service that is not rebuilt: it stays empty and
// never shows an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdRequest request;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Only keeps the request; the SDK's AdView fetches and shows a banner.
     */
    public void loadAd(AdRequest request) {
        this.request = request;
    }

    public AdRequest getRequest() {
        return request;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
