// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): the AdChoices
// mark, a plain "Ad" label.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdChoicesView extends TextView {
    public AdChoicesView(Context context, NativeAd nativeAd) {
        super(context);
        // Shows fixed "Ad" text; the SDK's AdChoicesView shows the AdChoices icon.
        setText("Ad");
    }
}
