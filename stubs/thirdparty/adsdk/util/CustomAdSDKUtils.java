// Stand-in for the ad SDKs' shared setup (an ad service, not rebuilt): nothing to set up.
package thirdparty.adsdk.util;

import android.content.Context;

public class CustomAdSDKUtils {
    public static void init(Context context) {
    }
}
