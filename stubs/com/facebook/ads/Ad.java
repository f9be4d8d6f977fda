// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): the ad type
// that AdListener receives.
package com.facebook.ads;

public interface Ad {
}
