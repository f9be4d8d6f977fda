/*
 * Static helpers over one private SharedPreferences file. Each call fetches it from the given
 * context and reads with a default, 0 launches and prompt on. Writes go through apply, which
 * returns before the value reaches disk. setLaunchCount stores whatever count it is given; nothing
 * here increments it.
 */
package com.torridex.voicechanger;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The launch count and whether the rate prompt is on (it is until turned off), kept in the app's
 * preferences.
 */
class LaunchCounter {
    private static final String PREFS_NAME = "launch_counter";
    private static final String KEY_LAUNCH_COUNT = "launch_count";
    private static final String KEY_RATE_PROMPT = "rate_prompt_enabled";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    static int getLaunchCount(Context context) {
        return getPreferences(context).getInt(KEY_LAUNCH_COUNT, 0);
    }

    static void setLaunchCount(Context context, int count) {
        getPreferences(context).edit().putInt(KEY_LAUNCH_COUNT, count).apply();
    }

    static boolean isRatePromptEnabled(Context context) {
        return getPreferences(context).getBoolean(KEY_RATE_PROMPT, true);
    }

    static void setRatePromptEnabled(Context context, boolean enabled) {
        getPreferences(context).edit().putBoolean(KEY_RATE_PROMPT, enabled).apply();
    }
}
