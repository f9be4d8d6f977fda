// Stand-in for the Java side of the FMOD audio engine (an engine, not rebuilt): the app's
// effects run in Java in JNIInterface, so there is nothing to start or stop here.
package org.fmod;

import android.content.Context;

public class FMOD {
    public static void init(Context context) {
    }

    public static void close() {
    }
}
