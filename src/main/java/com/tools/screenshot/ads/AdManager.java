/*
 * Builds and owns one banner AdView: configure with setAdUnitId and setContainer, which return
 * this for chaining, then call load or scheduleLoad and forward the host's pause, resume and
 * destroy. Those three do nothing until load has created the view.
 */
package com.tools.screenshot.ads;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Puts a banner into its container and passes the host's pause, resume and destroy on to it.
 */
public class AdManager {

    private final Activity activity;
    /**
     * Must be set before load, which reads it once when creating the view.
     */
    private String adUnitId;
    private View container;
    private AdView adView;

    public AdManager(Activity activity) {
        this.activity = activity;
    }

    public AdManager setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    public AdManager setContainer(View container) {
        this.container = container;
        return this;
    }

    public void load() {
        adView = new AdView(activity);
        adView.setAdUnitId(adUnitId);
        ((ViewGroup) container).addView(adView);
        adView.loadAd(AdRequestBuilder.applyTargeting(new AdRequest.Builder()).build());
    }

    /**
     * Loads once the host has finished its own start.
     */
    public void scheduleLoad() {
        // A Handler made here binds to the calling thread's Looper, so from the main thread load
        // runs after the current message, such as onCreate, has finished.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
    }

    public void pause() {
        if (adView != null) {
            adView.pause();
        }
    }

    public void resume() {
        if (adView != null) {
            adView.resume();
        }
    }

    public void destroy() {
        if (adView != null) {
            adView.destroy();
        }
    }
}
