// Small working replacement for the maker's time formatter (com.torridex.commonlib, which
// can't be had).
package com.torridex.commonlib.util;

public class TimeFormatter {
    /** "mm:ss", with the hours in front when there are any. */
    public static String formatDuration(int seconds) {
        if (seconds >= 3600)
            return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
