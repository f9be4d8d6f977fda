// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): the ad's cover
// shows as a plain grey placeholder.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
        // Only paints grey; the SDK's MediaView shows the ad's image or video.
        setBackgroundColor(Color.LTGRAY);
    }
}
