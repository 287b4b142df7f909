// Stand-in for the AdMob SDK's full-screen ad, an ad service that is not rebuilt: no ad ever
// loads, so isLoaded stays false unless a test calls setLoaded.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private boolean loaded;
    private int shownCount;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * Only counts the call; the SDK's show displays the ad full screen.
     */
    public void show() {
        shownCount++;
    }

    public int getShownCount() {
        return shownCount;
    }
}
