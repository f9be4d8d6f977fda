// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): told when an
// ad has loaded.
package com.facebook.ads;

public interface AdListener {
    /**
     * Only onAdLoaded exists here; the SDK's AdListener also has onError and onAdClicked.
     */
    void onAdLoaded(Ad ad);
}
