/*
 * Adds two fixed keywords to an ad request builder and returns the same builder so the caller can
 * keep chaining and then build.
 */
package com.tools.screenshot.ads;

import com.google.android.gms.ads.AdRequest;

/**
 * Adds the app's ad targeting to a request.
 */
public final class AdRequestBuilder {

    private AdRequestBuilder() {
    }

    public static AdRequest.Builder applyTargeting(AdRequest.Builder builder) {
        return builder.addKeyword("screenshot").addKeyword("photo editor");
    }
}
